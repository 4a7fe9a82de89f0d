/*
 * ViewModel that adds no fields to BaseAndroidViewModel and so relies on its class-keyed LiveData
 * and its disposal.
 */
package com.ixlavan.wyw.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;

public class MainStudyViewModel extends BaseAndroidViewModel {

    public MainStudyViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateStudy(int articleId, String articleFrom) {
    }
}
