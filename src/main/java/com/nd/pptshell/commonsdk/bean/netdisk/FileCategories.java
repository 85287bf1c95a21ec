/*
 * Groups three lists of DimensionInfo from a category reply, mapped for Gson from
 * general_dimension, assets_type and mediatype. Because the class is Serializable, it can be
 * serialized whole. Java serialization of it also needs DimensionInfo and the list implementation
 * to be serializable.
 */
package com.nd.pptshell.commonsdk.bean.netdisk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FileCategories implements Serializable {

    @SerializedName("general_dimension")
    private List<DimensionInfo> generalDimensions;

    @SerializedName("assets_type")
    private List<DimensionInfo> assetsTypes;

    @SerializedName("mediatype")
    private List<DimensionInfo> mediaTypes;

    public List<DimensionInfo> getGeneralDimensions() {
        return generalDimensions;
    }

    public void setGeneralDimensions(List<DimensionInfo> generalDimensions) {
        this.generalDimensions = generalDimensions;
    }

    public List<DimensionInfo> getAssetsTypes() {
        return assetsTypes;
    }

    public void setAssetsTypes(List<DimensionInfo> assetsTypes) {
        this.assetsTypes = assetsTypes;
    }

    public List<DimensionInfo> getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(List<DimensionInfo> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }
}
