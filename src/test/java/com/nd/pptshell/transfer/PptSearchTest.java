package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.util.FilePathType;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.transferppt.view.PPTSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** A keyword lists the local decks whose names hold it, whatever the case, and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class PptSearchTest {

    @Test
    public void keywordListsMatchingDecksAndIsKept() throws Exception {
        ToolTestSupport.startApp();
        ArrayList<FileInfo> decks = new ArrayList<>();
        decks.add(new FileInfo("/sdcard/Unit2 Fractions.pptx", "Unit2 Fractions.pptx"));
        decks.add(new FileInfo("/sdcard/notes.ppt", "notes.ppt"));
        Intent search = new Intent(RuntimeEnvironment.getApplication(), PPTSearchActivity.class).putExtra("pptResult", decks);
        ActivityController<PPTSearchActivity> screen = Robolectric.buildActivity(PPTSearchActivity.class, search).setup();

        EditText field = screen.get().findViewById(R.id.et_transferppt_search);
        field.setText("unit");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListAdapter rows = ((PullToRefreshListView) screen.get().findViewById(R.id.ptrl_search_result)).getRefreshableView().getAdapter();
        ArrayList<String> found = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) { // the file rows, not the pull-to-refresh ends or the age headers
            FileInfo row = (FileInfo) rows.getItem(i);
            if (row != null && row.type == FileInfo.ITEM) found.add(row.name);
        }
        assertEquals(java.util.Collections.singletonList("Unit2 Fractions.pptx"), found);

        screen.pause().stop().destroy();
        String history = new String(Files.readAllBytes(new File(FilePathType.SEARCH_HISTORY_PATH.toString(), "Search_History_file.txt").toPath()));
        assertTrue(history, history.contains("\"tag\":\"unit\""));
    }
}
