// Stand-in for the maker's unpublished image-picker library (com.youyi.yychosesdk), written from its
// callers (ChoseActionFragment_Defaul reads the path): one picked image of the MediaStore.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {

    /** The image file's path. */
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
