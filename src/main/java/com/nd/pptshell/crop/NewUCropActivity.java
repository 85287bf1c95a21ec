package com.nd.pptshell.crop;

import com.yalantis.ucrop.UCropActivity;

/** The app's crop screen (CroperHelper starts it unless the caller asks for uCrop's own). */
public class NewUCropActivity extends UCropActivity {
}
