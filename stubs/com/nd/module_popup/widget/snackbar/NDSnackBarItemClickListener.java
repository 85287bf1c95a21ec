// Stand-in for the maker's popup module: taps on a snack bar item (its close mark, or the item itself).
package com.nd.module_popup.widget.snackbar;

public interface NDSnackBarItemClickListener {
    void onItemClose(NDSnackBarMessage message);

    void onItemForward(NDSnackBarMessage message);
}
