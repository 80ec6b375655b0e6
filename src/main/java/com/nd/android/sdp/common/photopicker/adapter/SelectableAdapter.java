/*
 * Base RecyclerView adapter that keeps the photo directories, which one is current, and the user's
 * picked photos with an upper limit. Subclasses build and bind the views. Callers read the current
 * directory's photos through an index that must already be valid. Picking, unpicking and button
 * labels all read the same selection list. isSelected and isContains both use Photo's equals.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.event.Selectable;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Selectable {

    private static final String TAG = SelectableAdapter.class.getSimpleName();
    /**
     * Index into mPhotoDirectories; getCurrentPhotos fails with IndexOutOfBoundsException when it
     * is out of range, including when no directories are loaded.
     */
    public int mCurrentDirectoryIndex = 0;
    protected List<PhotoDirectory> mPhotoDirectories = new ArrayList<>();
    //已选择的图片
    private List<Photo> mPhotoList = new ArrayList<>();
    //最多可选择的张数
    private int mMaxCount;
    //是否选择原图
    private boolean isOriginal;

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    @Override
    public boolean isSelected(Photo photo) {
        // Depends on Photo's equals, so a different Photo object that compares equal also counts
        // as selected.
        return mPhotoList.contains(photo);
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.mCurrentDirectoryIndex = currentDirectoryIndex;
    }

    public List<Photo> getCurrentPhotos() {
        return mPhotoDirectories.get(mCurrentDirectoryIndex).getPhotos();
    }

    public List<String> getCurrentPhotoPaths() {
        // Presized to the photo count; paths keep the directory's order.
        List<String> currentPhotoPaths = new ArrayList<>(getCurrentPhotos().size());
        for (Photo photo : getCurrentPhotos()) {
            currentPhotoPaths.add(photo.getPath());
        }
        return currentPhotoPaths;
    }

    public int photoSize() {
        return getCurrentPhotos().size();
    }
    @Override
    public List<Photo> getSelectedPhotos() {
        // Returns the live list, not a copy, so callers that change it change the selection.
        return mPhotoList;
    }

    public void addPhoto(Photo photo) throws Exception {
        // A photo that is already selected is removed and then added again below, which moves it
        // to the end without changing the count.
        if(mPhotoList.contains(photo)){
            mPhotoList.remove(photo);
        } else if (isMax()) {
            throw new Exception();
        }
        mPhotoList.add(photo);
    }

    public void removePhoto(Photo photo){
        mPhotoList.remove(photo);
    }

    public List<Photo> getList(){
        return this.mPhotoList;
    }

    public int getChoosePhotoCount(){
      return mPhotoList.size();
    }

    public void setmMaxCount(int max_count) {
        this.mMaxCount = max_count;
    }

    public void clear(){
        mPhotoList.clear();
    }

    public int getmMaxCount() {
        return mMaxCount;
    }

    public String getBtnText(Context context) {
        // For example, 3 picked out of a max of 9 fills picker_done_with_count with 3 and 9; with
        // none picked the plain picker_done label is used.
        return getChoosePhotoCount() == 0 ? context.getResources().getString(R.string.picker_done) :
                context.getResources().getString(R.string.picker_done_with_count, getChoosePhotoCount(), mMaxCount);
    }

    public String getPreviewBtnText(Context context){
        return context.getResources().getString(R.string.picker_preview);
    }

    public boolean isMax(){
        // Tests equality, not >=, so with mMaxCount left at 0 this is true while nothing is
        // picked.
        return getChoosePhotoCount() == mMaxCount;
    }

    public boolean isSendEnable(){
        return getChoosePhotoCount() > 0;
    }

    public boolean isContains(Photo item) {
        return mPhotoList.contains(item);
    }
}
