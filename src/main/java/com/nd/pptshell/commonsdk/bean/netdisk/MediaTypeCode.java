/*
 * Maps MIME types to resource-service type codes and back through one fixed table of pairs. Each
 * row holds a MIME string at index 0 and its code at index 1. Both lookups scan the rows in order,
 * compare ignoring case and return the first match. They return null for a null input or when no
 * row matches.
 */
package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * 资源服务文件类型编码
 */
public class MediaTypeCode {

    /**
     * Rows are grouped by family. Each group opens with a bare family name such as document, audio
     * or image, whose code ends in 0000, followed by its specific MIME types numbered upward. Only
     * the first hit is returned, so each MIME string must appear once for getCodeByMime to be
     * unambiguous, and likewise each code for getMimeByCode.
     */
    public static final String[][] MIME_CODE_MAP = new String[][]{
        { "document","$F010000" },
        { "application/msword","$F010001" },//doc
        { "application/vnd.openxmlformats-officedocument.wordprocessingml.document","$F010002" },//docx
        { "application/vnd.ms-powerpoint","$F010003" }, //ppt
        { "application/vnd.openxmlformats-officedocument.presentationml.presentation","$F010004" },//pptx
        { "document/json","$F010005" },
        { "document/xml-env","$F010006" },//3D场景索引描述文件
        { "application/vnd.ms-excel","$F010007" },//xls
        { "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","$F010008" },//xlsx
        { "application/vnd.ms-excel.sheet.macroEnabled.12","$F010009" },//xlsm
        { "application/vnd.ms-powerpoint.presentation.macroEnabled.12","$F010010" },//pptm
        { "application/pdf","$F010011" },
        { "text/plain","$F010012" },
        { "text/mat","$F010013" },
        { "document/dps","$F010014" },
        { "document/flipchart","$F010015" },
        { "audio","$F020000" },
        { "audio/mp3","$F020001" },
        { "audio/wma","$F020002" },
        { "audio/wav","$F020003" },
        { "audio/ogg","$F020004" },
        { "audio/m4a","$F020005" },
        { "video","$F030000" },
        { "video/mp4","$F030001" },
        { "video/mpeg","$F030002" },
        { "video/wav","$F030003" },
        { "video/x-wav","$F030004" },
        { "video/rmvb","$F030005" },
        { "video/rm","$F030006" },
        { "video/mpg","$F030007" },
        { "video/avi","$F030008" },
        { "video/wmv","$F030009" },
        { "video/flv","$F030010" },
        { "video/f4v","$F030011" },
        { "video/mov","$F030012" },
        { "video/swf","$F030013" },
        { "video/asf","$F030014" },
        { "video/asx","$F030015" },
        { "video/wpl","$F030016" },
        { "video/wm","$F030017" },
        { "video/wmx","$F030018" },
        { "video/wmd","$F030019" },
        { "video/wmz","$F030020" },
        { "video/dvr-ms","$F030021" },
        { "video/m4v","$F030022" },
        { "video/mp4v","$F030023" },
        { "video/3gp","$F030024" },
        { "video/3gpp","$F030025" },
        { "video/3g2","$F030026" },
        { "video/3gp2","$F030027" },
        { "video/mpe","$F030028" },
        { "video/m1v","$F030029" },
        { "video/m2v","$F030030" },
        { "video/mod","$F030031" },
        { "video/mpv2","$F030032" },
        { "video/mp2v","$F030033" },
        { "video/mpa","$F030034" },
        { "video/m2ts","$F030035" },
        { "video/m2t","$F030036" },
        { "video/mts","$F030037" },
        { "video/ts","$F030038" },
        { "video/tts","$F030039" },
        { "video/wvx","$F030040" },
        { "video/mkv","$F030041" },
        { "video/vob","$F030042" },
        { "video/ogv","$F030043" },
        { "animation","$F040000" },
        { "application/x-shockwave-flash","$F040001" },
        { "image","$F050000" },
        { "image/bmp","$F050001" },
        { "image/gif","$F050002" },
        { "image/jpeg","$F050003" },
        { "image/jpg","$F050004" },
        { "image/png","$F050005" },
        { "image/x-ms-bmp","$F050006" },
        { "ndf","$F060000" },
        { "ndf/player","$F060001" },
        { "ndf/cwo","$F060002" },
        { "ndf/cw","$F060003" },
        { "ndf/cw-x","$F060005" },
        { "ndf/cwvr","$F060006" },
        { "ndf/asvr","$F060007" },
        { "ndf/lab","$F060008" },
        { "application","$F070000" },
        { "application/vnd.android","$F070001" },
        { "application/octet-stream","$F070002" },
        { "application/vnd.iphone","$F070003" },
        { "application/zip","$F070004" },
        { "nd3d","$F080000" },
        { "nd3d/unitypackage","$F080001" },
        { "nd3d/assetbundle","$F080002" },
    };


    /**
     * Linear search on column 0. For example, "IMAGE/PNG" matches the image/png row ignoring case
     * and yields "$F050005", while "image/webp" finds no row and yields null. A bare family name
     * like "video" returns the family code "$F030000".
     */
    public static String getCodeByMime(String mime) {
        String result = null;
        // A null mime skips the loop and falls through to return null.
        if(mime != null) {
            for(int i=0; i < MIME_CODE_MAP.length; i++){
                if(mime.equalsIgnoreCase(MIME_CODE_MAP[i][0])){
                    result = MIME_CODE_MAP[i][1];
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Reverse search on column 1. For example, "$f020001" matches "$F020001" ignoring case and
     * yields "audio/mp3". A code absent from the table gives null, so callers must handle a
     * missing MIME.
     */
    public static String getMimeByCode(String mediaCode) {
        String result = null;
        if(mediaCode != null) {
            for (int i = 0; i < MIME_CODE_MAP.length; i++) {
                if (mediaCode.equalsIgnoreCase(MIME_CODE_MAP[i][1])) {
                    result = MIME_CODE_MAP[i][0];
                    break;
                }
            }
        }
        return result;
    }

}
