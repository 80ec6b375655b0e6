/*
 * Loads the user's organization nodes in a background RequestCommand and lists each by its full
 * name, or by its short name when the full name is empty. A tap saves that node's id through
 * UcScreens.updateUser, then goOn continues the sign-in and closes the screen. mNodes is the list
 * the click listener indexes, so it is replaced only together with the adapter built from it.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the signed-in user's organization nodes (identities) and lets the user pick one: it
 * becomes the user's node_id, saved on the UC server, and the sign-in goes on. Going back
 * goes on with the identity the user has.
 */
public class UcChooseIdentityActivity extends Activity {

    private TextView mTip;
    private ListView mList;
    /**
     * Starts empty and the list has no adapter yet, so no tap can arrive before show() swaps in
     * the loaded nodes.
     */
    private List<OrgNode> mNodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_screen_choose_identity);
        UcScreens.bindTitle(this, 0);
        mTip = (TextView) findViewById(R.id.uc_screen_tip);
        mList = (ListView) findViewById(R.id.uc_screen_list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with mNodes because show() builds the names from that same
                // list, in order.
                choose(mNodes.get(position));
            }
        });
        new RequestCommand<List<OrgNode>>() {
            @Override
            public List<OrgNode> execute() {
                return UcComponentUtils.getNodeItems();
            }
        }.post(new CommandCallback<List<OrgNode>>() {
            @Override
            public void onSuccess(List<OrgNode> nodes) {
                show(nodes);
            }

            @Override
            public void onFail(Exception e) {
                // A failed load is handled like an empty result: the tip shows the failure text
                // and the list stays empty, leaving only back.
                show(null);
            }
        });
    }

    private void show(List<OrgNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            mTip.setText(R.string.uc_component_choose_identity_fail);
            return;
        }
        mTip.setVisibility(View.GONE);
        mNodes = nodes;
        List<String> names = new ArrayList<>();
        for (OrgNode node : nodes) {
            // Example: a node with full name "" and name "A" is listed as "A"; any non-empty full
            // name is used instead.
            names.add(TextUtils.isEmpty(node.getNodeFullName()) ? node.getNodeName() : node.getNodeFullName());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void choose(OrgNode node) {
        // Sends {"org_exinfo": {"node_id": id as a string}}; on failure updateUser only toasts, so
        // the screen stays and another node can be picked.
        UcScreens.updateUser(this, Collections.<String, Object>singletonMap(
                "org_exinfo", Collections.singletonMap("node_id", String.valueOf(node.getNodeId()))), new Runnable() {
            @Override
            public void run() {
                goOn();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back skips choosing but still continues the sign-in with the current identity instead of
        // only closing.
        goOn();
    }

    private void goOn() {
        UcComponentUtils.skipLoginPage(this);
        finish();
    }
}
