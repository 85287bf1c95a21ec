/*
 * Contract for reading and writing a stored OCR usage count and for telling the user when no uses
 * remain.
 */
package com.nd.pptshell.ocr.service;

import android.app.Activity;
import android.content.Context;

import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;

import rx.Observable;

/**
 * OCR 次数限制
 */
public interface OcrTimesLimitService {
    Observable<Integer> getTimes();

    Observable<ObjectDataResponse> setTimes(int times);

    void showHaveNoTimesTips(Context context);
    void showHaveNoTimesDialog(Activity activity);
}
