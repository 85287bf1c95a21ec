package com.nd.pptshell.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.courseware.ui.activity.CourseSearchActivity;
import com.nd.pptshell.courseware.ui.adapter.CourseSearchAdapter;

import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.api.RequestCourseApi;
import com.nd.pptshell.courseware.pptcousesdk.dto.PPTCourseInfoDTO;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapter;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseResult;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsPPTResult;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Walk the catalogue to a chapter, page its coursewares, search with history, preview one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursewareLibraryTest {
    private ICourseManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseTestSupport.start(app);
        manager = CourseTestSupport.manager(app);
    }

    @Test
    public void chooseChapterPageSearchAndPreview() throws Exception {
        CourseTestSupport.Result grades = new CourseTestSupport.Result();
        manager.getCourseFromSchoolSelectionK12(grades);
        List<LcmsCourseResult> levels = (List<LcmsCourseResult>) grades.await().getBean();
        assertEquals("一年级", levels.get(0).getItems().get(0).getTarget().getTitle());

        CourseTestSupport.Result textbooks = new CourseTestSupport.Result();
        manager.getCourseFromSubTeachingMaterial("K12/$ON030100/$SB0200/$E001/", 0, 1000, textbooks);
        String textbook = ((LcmsPPTResult) textbooks.await().getBean()).getItems().get(0).getIdentifier();

        CourseTestSupport.Result chapters = new CourseTestSupport.Result();
        manager.getCourseFromSubChapter(textbook, chapters);
        List<LcmsChapter> roots = (List<LcmsChapter>) chapters.await().getBean();
        assertEquals(2, roots.size());
        LcmsChapter lesson = roots.get(0).getLevelItems().get(0);
        assertEquals("1.1 数一数", lesson.getTitle());

        // Pages of two: the first page holds two of the chapter's three coursewares.
        CourseTestSupport.Result page = new CourseTestSupport.Result();
        manager.getCourseFromChaptersPPT(lesson.getIdentifier(), 0, 2, page);
        PPTCourseInfoDTO first = (PPTCourseInfoDTO) page.await().getBean();
        assertEquals(3, first.getTotal());
        assertEquals(2, first.getItems().size());

        CourseTestSupport.Result search = new CourseTestSupport.Result();
        manager.getKeyworldFromPPT("比多少", 0, 20, search);
        List<PPTCouseInfo> found = ((PPTCourseInfoDTO) search.await().getBean()).getItems();
        assertEquals(1, found.size());
        CourseTestSupport.Result history = new CourseTestSupport.Result();
        manager.fromRecentHistory(history);
        assertTrue(((List<String>) history.await().getBean()).contains("比多少"));

        CourseTestSupport.Result detail = new CourseTestSupport.Result();
        manager.getCourseDetailFromId(found.get(0).getIdentifier(), detail);
        PPTCouseInfo info = (PPTCouseInfo) detail.await().getBean();
        assertEquals(2, info.getPreview().size());
        assertTrue(info.getLcmsTeachInfo().getSource().getLocation().startsWith("${ref-path}"));
    }

    @Test
    public void searchRowOfACoursewareWithoutPreviewCountsNoPages() throws Exception {
        CourseTestSupport.Result search = new CourseTestSupport.Result();
        manager.getKeyworldFromPPT("比多少", 0, 20, search);
        List<PPTCouseInfo> found = ((PPTCourseInfoDTO) search.await().getBean()).getItems();
        found.get(0).setPreview(null);
        CourseSearchActivity screen = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        CourseSearchAdapter adapter = new CourseSearchAdapter(screen);
        adapter.initData(found);
        View row = adapter.getView(0, null, new FrameLayout(screen));
        assertEquals("0" + screen.getString(R.string.courseware_page),
                ((TextView) row.findViewById(R.id.tv_course_count)).getText().toString());
    }

    @Test
    public void searchScreenTellsWhenNothingIsFound() throws Exception {
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_transferppt_search);
        field.setText("nothing like this");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CourseTestSupport.idleUntil(() -> search.findViewById(R.id.tv_exception_empty_tip).isShown());
    }

    @Test
    public void chaptersComeByTheirFullUrl() throws Exception {
        CourseTestSupport.Result textbooks = new CourseTestSupport.Result();
        manager.getCourseFromSubTeachingMaterial("K12/$ON030100/$SB0200/$E001/", 0, 1000, textbooks);
        String textbook = ((LcmsPPTResult) textbooks.await().getBean()).getItems().get(0).getIdentifier();
        String host = CourseTestSupport.server.url();
        RequestCourseApi api = new Retrofit.Builder().baseUrl(host).addConverterFactory(ScalarsConverterFactory.create())
                .build().create(RequestCourseApi.class);
        Response<String> chapters = api.getChapter(host + "v0.6/teachingmaterials/" + textbook + "/chapters/none/subitems",
                "Bearer x", textbook, "none").execute();
        assertEquals(200, chapters.code());
        assertTrue(chapters.body(), chapters.body().contains("1.1 数一数"));
    }
}
