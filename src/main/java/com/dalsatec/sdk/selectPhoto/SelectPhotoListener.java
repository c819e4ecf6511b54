package com.dalsatec.sdk.selectPhoto;

public interface SelectPhotoListener {
    /** Path of the saved image, or "" when nothing was picked. */
    void selectOver(String path);
}
