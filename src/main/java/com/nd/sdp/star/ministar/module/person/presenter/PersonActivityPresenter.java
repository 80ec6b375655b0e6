/*
 * Drives the person screen: it fetches a MeInfo record and sends the nickname, an empty notice or
 * an error notice to the attached PersonMvpView. The module field is filled by the presenter's own
 * Dagger component in setupInjectComponent, so that call has to come before showUserName or
 * loadUser; otherwise module is null and loadUser throws NullPointerException. The request is
 * subscribed on the IO scheduler and observed on the Android main thread, so every view callback
 * runs on the UI thread.
 */
package com.nd.sdp.star.ministar.module.person.presenter;

import com.nd.sdp.star.ministar.module.person.entity.MeInfo;
import com.nd.sdp.star.ministar.module.person.injection.component.DaggerPersonPresenterComponent;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonManagerModule;
import com.nd.sdp.star.ministar.module.person.injection.module.PersonPresenterModule;
import com.nd.sdp.star.ministar.module.person.ui.PersonMvpView;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonActivityPresenter extends BasePresenter<PersonMvpView> {

    @Inject
    @Singleton
    PersonManagerModule module;

    public void showUserName(StarParam starParam) {
        loadUser(starParam);
    }

    public void setupInjectComponent() {
        DaggerPersonPresenterComponent.builder()
                .personPresenterModule(new PersonPresenterModule()).build().inject(this);
    }

    public void loadUser(StarParam starParam) {
        // The address is fixed, starParam is passed through unchanged, and MeInfo.class names the
        // type syncGetData should produce.
        module.syncGetData("http://api.example/v091/starapp/android/2107141203", starParam, MeInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error the observable emits ends here with the generic error notice;
                        // RxJava delivers no onNext after onError.
                        getMvpView().showError();
                    }

                    @Override
                    public void onNext(Object object) {
                        // The raw Subscriber receives Object, so this cast requires that
                        // syncGetData emit MeInfo instances.
                        showInfo((MeInfo) object);
                    }

                    public void showInfo(MeInfo meInfo) {
                        // A null item shows the empty notice. Otherwise the nickname is read
                        // through getUserInfo, which must then be non-null.
                        if (meInfo == null) {
                            getMvpView().showEmpty();
                        } else {
                            getMvpView().setNickName(meInfo.getUserInfo().getNickname());
                        }
                    }
                });
    }
}
