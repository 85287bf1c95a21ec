/*
 * Draws a five-step picker (section, grade, subject, edition, chapter) as a row of numbered radio
 * buttons over a progress bar, with a text label button beside each one. Any path that checks a
 * numbered button reaches onCheckedChanged, which moves the selection through setChangeDirIndex
 * and then notifies the OnIndexChangeListener. That path can be a touch, setCheck, or the
 * setChecked call inside setChangeDirIndex used by gotoNextStep and gotoPreviousStep.
 * setChangeDirIndex keeps currentDir, the text and checked state of both button rows, step
 * visibility and the bar in step. The isRefreshDir flag is set by setCheck and cleared after one
 * successful move; it decides whether visibility is rebuilt around the target or hidden steps are
 * refused.
 */
package com.nd.pptshell.courseware.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.sdp.imapp.fix.Hack;

public class CoursewareDirIndexView extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private ImageView ivSection;
    private ImageView ivGrade;
    private ImageView ivSubject;
    private ImageView ivTeachingMaterial;
    private ImageView ivChapter;
    private ProgressBar pbIndexBar;
    private RadioButton rbSection;
    private RadioButton rbGrade;
    private RadioButton rbSubject;
    private RadioButton rbTeachingMaterial;
    private RadioButton rbChapter;

    /**
     * Label buttons carry no tag or listener; setChangeNode only makes their checked state mirror
     * the matching numbered button.
     */
    private RadioButton rbSectionText;
    private RadioButton rbGradeText;
    private RadioButton rbSubjectText;
    private RadioButton rbTeachingMaterialText;
    private RadioButton rbChapterText;
    private OnIndexChangeListener onIndexChangeListener;
    /**
     * Number of steps; gotoNextStep stops at index INDEX_SIZE - 1, which is 4.
     */
    private static final int INDEX_SIZE = 5;
    /**
     * Step the view treats as selected; it starts at SECTION, and setChangeDirIndex ignores any
     * request equal to it.
     */
    private Constant.COURSEWARE_DIR currentDir = Constant.COURSEWARE_DIR.SECTION;
    /**
     * One-shot flag from setCheck: when true, the next move rebuilds visibility around the target
     * step, and the flag is cleared once that move succeeds.
     */
    private boolean isRefreshDir;


    public CoursewareDirIndexView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CoursewareDirIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoursewareDirIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them here.
        LayoutInflater.from(mContext).inflate(R.layout.view_courseware_dir_index, this, true);
        pbIndexBar = (ProgressBar) findViewById(R.id.pb_courseware_dir_progress);

        ivSection = (ImageView) findViewById(R.id.iv_courseware_section);
        ivGrade = (ImageView) findViewById(R.id.iv_courseware_grade);
        ivSubject = (ImageView) findViewById(R.id.iv_courseware_subject);
        ivTeachingMaterial = (ImageView) findViewById(R.id.iv_courseware_teaching_material);
        ivChapter = (ImageView) findViewById(R.id.iv_courseware_chapter);

        rbSection = (RadioButton) findViewById(R.id.rb_courseware_section);
        rbGrade = (RadioButton) findViewById(R.id.rb_courseware_grade);
        rbSubject = (RadioButton) findViewById(R.id.rb_courseware_subject);
        rbTeachingMaterial = (RadioButton) findViewById(R.id.rb_courseware_teaching_material);
        rbChapter = (RadioButton) findViewById(R.id.rb_courseware_chapter);

        rbSectionText = (RadioButton) findViewById(R.id.rb_courseware_section_text);
        rbGradeText = (RadioButton) findViewById(R.id.rb_courseware_grade_text);
        rbSubjectText = (RadioButton) findViewById(R.id.rb_courseware_subject_text);
        rbTeachingMaterialText = (RadioButton) findViewById(R.id.rb_courseware_teaching_material_text);
        rbChapterText = (RadioButton) findViewById(R.id.rb_courseware_chapter_text);

        // Only the numbered buttons get a step tag and this listener; onCheckedChanged reads the
        // step back from the tag, so every listened button needs one.
        rbSection.setTag(Constant.COURSEWARE_DIR.SECTION);
        rbGrade.setTag(Constant.COURSEWARE_DIR.GRADE);
        rbSubject.setTag(Constant.COURSEWARE_DIR.SUBJECT);
        rbTeachingMaterial.setTag(Constant.COURSEWARE_DIR.EDITION);
        rbChapter.setTag(Constant.COURSEWARE_DIR.CHAPTER);

        rbSection.setOnCheckedChangeListener(this);
        rbGrade.setOnCheckedChangeListener(this);
        rbSubject.setOnCheckedChangeListener(this);
        rbTeachingMaterial.setOnCheckedChangeListener(this);
        rbChapter.setOnCheckedChangeListener(this);
    }


    /**
     * Selects a step from outside. The flag is stored before setChecked because the check fires
     * onCheckedChanged synchronously, and that move consumes the flag. If the button is already
     * checked, no change fires and the flag stays set until the next move; a value matching no
     * branch changes only the flag.
     */
    public void setCheck(Constant.COURSEWARE_DIR check, boolean isRefreshDir) {
        this.isRefreshDir = isRefreshDir;
        if (check == Constant.COURSEWARE_DIR.SECTION) {
            rbSection.setChecked(true);
        } else if (check == Constant.COURSEWARE_DIR.GRADE) {
            rbGrade.setChecked(true);
        } else if (check == Constant.COURSEWARE_DIR.SUBJECT) {
            rbSubject.setChecked(true);
        } else if (check == Constant.COURSEWARE_DIR.EDITION) {
            rbTeachingMaterial.setChecked(true);
        } else if (check == Constant.COURSEWARE_DIR.CHAPTER) {
            rbChapter.setChecked(true);
        }
    }


    /**
     * Changes only the numbered button's background: the confirmed selector when isConfirmed is
     * true, otherwise the chosen one. currentDir, checked state and the bar are left as they are.
     */
    public void changeChoosedState(Constant.COURSEWARE_DIR check, boolean isConfirmed) {
        int resourceId = isConfirmed ? R.drawable.courseware_comfirm_dir_selector : R.drawable.courseware_choosed_dir_selector;
        if (check == Constant.COURSEWARE_DIR.SECTION) {
            rbSection.setBackgroundResource(resourceId);
        } else if (check == Constant.COURSEWARE_DIR.GRADE) {
            rbGrade.setBackgroundResource(resourceId);
        } else if (check == Constant.COURSEWARE_DIR.SUBJECT) {
            rbSubject.setBackgroundResource(resourceId);
        } else if (check == Constant.COURSEWARE_DIR.EDITION) {
            rbTeachingMaterial.setBackgroundResource(resourceId);
        } else if (check == Constant.COURSEWARE_DIR.CHAPTER) {
            rbChapter.setBackgroundResource(resourceId);
        }
    }


    /**
     * Moves the selection to id. With isRefreshDir set, steps up to id are shown and steps after
     * it hidden; for example, moving to SUBJECT shows section and grade and hides edition and
     * chapter. Without the flag, a hidden target is refused and nothing changes, while SECTION is
     * always accepted.
     */
    private void setChangeDirIndex(Constant.COURSEWARE_DIR id) {
        if (id != currentDir) {
            if (id == Constant.COURSEWARE_DIR.SECTION) {
                // Returning to SECTION under the flag hides all four later steps.
                if (isRefreshDir) {
                    rbGrade.setVisibility(GONE);
                    rbSubject.setVisibility(GONE);
                    rbTeachingMaterial.setVisibility(GONE);
                    rbChapter.setVisibility(GONE);
                }
            } else if (id == Constant.COURSEWARE_DIR.GRADE) {
                // The target is shown if it is already visible or the flag is set; a hidden target
                // without the flag ends the method with no state change.
                if (isRefreshDir || rbGrade.getVisibility() != GONE) {
                    rbGrade.setVisibility(VISIBLE);
                    if (isRefreshDir) {
                        rbSection.setVisibility(VISIBLE);
                        rbSubject.setVisibility(GONE);
                        rbTeachingMaterial.setVisibility(GONE);
                        rbChapter.setVisibility(GONE);
                    }
                } else {
                    return;
                }

            } else if (id == Constant.COURSEWARE_DIR.SUBJECT) {
                if (isRefreshDir || rbSubject.getVisibility() != GONE) {
                    rbSubject.setVisibility(VISIBLE);
                    if (isRefreshDir) {
                        rbSection.setVisibility(VISIBLE);
                        rbGrade.setVisibility(VISIBLE);
                        rbTeachingMaterial.setVisibility(GONE);
                        rbChapter.setVisibility(GONE);
                    }
                } else {
                    return;
                }
            } else if (id == Constant.COURSEWARE_DIR.EDITION) {
                if (isRefreshDir || rbTeachingMaterial.getVisibility() != GONE) {
                    rbTeachingMaterial.setVisibility(VISIBLE);
                    if (isRefreshDir) {
                        rbSection.setVisibility(VISIBLE);
                        rbGrade.setVisibility(VISIBLE);
                        rbSubject.setVisibility(VISIBLE);
                        rbChapter.setVisibility(GONE);
                    }
                } else {
                    return;
                }
            } else if (id == Constant.COURSEWARE_DIR.CHAPTER) {
                if (isRefreshDir || rbChapter.getVisibility() != GONE) {
                    rbChapter.setVisibility(VISIBLE);
                    if (isRefreshDir) {
                        rbSection.setVisibility(VISIBLE);
                        rbGrade.setVisibility(VISIBLE);
                        rbSubject.setVisibility(VISIBLE);
                        rbTeachingMaterial.setVisibility(VISIBLE);
                    }
                } else {
                    return;
                }
            }

            // The new node is selected first, then the old one is cleared. The old step is kept
            // first, because selecting may re-enter this method and assign currentDir.
            Constant.COURSEWARE_DIR previousDir = currentDir;
            setChangeNode(id, true);
            setChangeNode(previousDir, false);
            // The bar fills to the middle of the step's slot in tens: index 0 gives 10, index 2
            // gives 50, index 4 gives 90.
            int progress = (id.getIndex() * 2 + 1) * 10;
            pbIndexBar.setProgress(progress);
            currentDir = id;
            // The flag covers one move only, so later moves by touch or gotoNextStep keep the
            // visibility that is already set.
            isRefreshDir = false;
        }
    }


    /**
     * Shows the 1-based step number on the selected button and clears it on the deselected one;
     * for example, getIndex() 2 shows "3". Unchecking fires onCheckedChanged with false, which is
     * ignored, so clearing the old step does not loop.
     */
    private void setChangeNode(Constant.COURSEWARE_DIR id, boolean isSelect) {
        if (id == Constant.COURSEWARE_DIR.SECTION) {
            rbSection.setText(isSelect ? String.valueOf(id.getIndex() + 1) : "");
            rbSection.setChecked(isSelect);
            rbSectionText.setChecked(isSelect);
        } else if (id == Constant.COURSEWARE_DIR.GRADE) {
            rbGrade.setText(isSelect ? String.valueOf(id.getIndex() + 1) : "");
            rbGrade.setChecked(isSelect);
            rbGradeText.setChecked(isSelect);
        } else if (id == Constant.COURSEWARE_DIR.SUBJECT) {
            rbSubject.setText(isSelect ? String.valueOf(id.getIndex() + 1) : "");
            rbSubject.setChecked(isSelect);
            rbSubjectText.setChecked(isSelect);
        } else if (id == Constant.COURSEWARE_DIR.EDITION) {
            rbTeachingMaterial.setText(isSelect ? String.valueOf(id.getIndex() + 1) : "");
            rbTeachingMaterial.setChecked(isSelect);
            rbTeachingMaterialText.setChecked(isSelect);
        } else if (id == Constant.COURSEWARE_DIR.CHAPTER) {
            rbChapter.setText(isSelect ? String.valueOf(id.getIndex() + 1) : "");
            rbChapter.setChecked(isSelect);
            rbChapterText.setChecked(isSelect);
        }
    }

    public Constant.COURSEWARE_DIR getCurrentDir() {
        return currentDir;
    }


    public void gotoNextStep() {
        // The next step is values()[getIndex() + 1], so getIndex() has to match each step's
        // position in the enum; at the last index the call does nothing.
        int nextIndex = currentDir.getIndex();
        if (nextIndex < INDEX_SIZE - 1) {
            setChangeDirIndex(Constant.COURSEWARE_DIR.values()[nextIndex + 1]);
        }
    }

    public void gotoPreviousStep() {
        int previousIndex = currentDir.getIndex();
        // At the first step there is no previous one and the call does nothing; otherwise the move
        // can still be refused if that step is hidden and the flag is not set.
        if (previousIndex > 0) {
            setChangeDirIndex(Constant.COURSEWARE_DIR.values()[previousIndex - 1]);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored. The listener runs after setChangeDirIndex, so it sees the updated
        // getCurrentDir(); it is also called when the move was refused for a hidden step, and then
        // currentDir is unchanged.
        Constant.COURSEWARE_DIR index = (Constant.COURSEWARE_DIR) buttonView.getTag();
        if (isChecked) {
            setChangeDirIndex(index);
            if (null != onIndexChangeListener) {
                onIndexChangeListener.onCheckedChanged(buttonView, isChecked, index);
            }
        }
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    /**
     * Receives the button and step for each check, including checks caused by setCheck,
     * gotoNextStep and gotoPreviousStep.
     */
    public interface OnIndexChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, Constant.COURSEWARE_DIR id);
    }
}
