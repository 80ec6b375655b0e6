/*
 * Shows the person screen. onCreate sets the layout, looks up the nickname TextView, injects the
 * fields through a Dagger component built on a PersonModule that wraps this activity, and then
 * starts the presenter. initPresenter attaches this activity as the view, has the presenter inject
 * its own module, and requests the user for a fixed userId. The presenter answers through
 * setNickName, showEmpty or showError, which set the TextView text or show a short Toast.
 */
package com.nd.sdp.star.ministar.module.person.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.person.injection.component.DaggerPersonComponent;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonModule;
import com.nd.sdp.star.ministar.module.person.presenter.PersonActivityPresenter;
import com.nd.sdp.star.starmodule.dao.StarParam;

import javax.inject.Inject;
import javax.inject.Singleton;

public class PersonActivity extends Activity implements PersonMvpView {

    @Inject
    PersonActivityPresenter presenter;

    TextView firstName;

    @Inject
    @Singleton
    PersonManagerModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        firstName = (TextView) findViewById(R.id.first_name);
        ButterKnife.bind(this);
        // Injection has to come before initPresenter, because initPresenter dereferences presenter
        // right away.
        setupActivityComponent();
        initPresenter();

    }

    protected void setupActivityComponent() {
        DaggerPersonComponent.builder().personModule(new PersonModule(this)).build().inject(this);
    }

    private void initPresenter() {
        presenter.attachView(this);
        // This runs before showUserName, so the presenter's module is already set when loadUser
        // uses it.
        presenter.setupInjectComponent();

        StarParam starParam = new StarParam();

        // The id is a constant, so every launch requests the same user.
        starParam.put("userId", "123456");

        presenter.showUserName(starParam);
    }


    @Override
    public void setNickName(String name) {
        try {
            // findViewById returns null when the layout has no first_name view; the
            // NullPointerException is then caught and printed, and the screen stays up.
            firstName.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmpty() {
        Toast.makeText(this, "firstname is empty", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    }
}
