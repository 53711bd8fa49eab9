/*
 * Reports to a DisconnectView whether a disconnect request succeeded, and separately sends a bot
 * check whose outcome is not passed on. Both calls observe their results on the Android main
 * thread and route them through ApiSubscriber callbacks. Disconnect maps success to true and
 * client, server or other failures to false, checking getView() each time so that a detached view
 * is skipped.
 */
package net.pelraria.common.ui.disconnect;

import com.trello.rxlifecycle.components.support.RxFragment;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.api.ConnectionApiClient;
import net.pelraria.common.model.BotCheck;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.ui.mvp.BasePresenter;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;

public class DisconnectPresenterImpl<V extends DisconnectContract.DisconnectView> extends BasePresenter<V> implements DisconnectContract.DisconnectPresenter<V> {



    /**
     * The subscription is tied to the fragment's lifecycle through RxLifecycle, so it ends with
     * the fragment. Success is ignored, and client and server errors return true without calling
     * the superclass handlers.
     */
    public void sendBotCheck(RxFragment fragment, BotCheck botCheck){
        ApiClient.getInstance().sendBotCheck(botCheck)
                .compose(fragment.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {


                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public boolean onClientError(HttpException error) {
                        return true;
                    }

                    @Override
                    public boolean onServerError(HttpException error) {
                        return true;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                });
    }


    /**
     * This call is not bound to any lifecycle, so every callback checks getView(), since the view
     * may have detached before the response arrives.
     */
    public void disconnect(Disconnect disconnect) {
        ConnectionApiClient.getInstance().disconnect(disconnect).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void s) {
                        if(getView() != null) {
                            getView().onDisconnectChanged(true);
                        }
                    }

                    @Override
                    public boolean onClientError(final HttpException error) {
                        if(getView() != null) {
                            getView().onDisconnectChanged(false);
                        }
                        return super.onClientError(error);
                    }

                    @Override
                    public boolean onServerError(final HttpException error) {
                        if(getView() != null) {
                            getView().onDisconnectChanged(false);
                        }
                        return super.onServerError(error);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The superclass handling runs before the view is told, unlike the HTTP
                        // error paths, where the view is notified first.
                        super.onFailure(t);
                        if(getView() != null) {
                            getView().onDisconnectChanged(false);
                        }
                    }
                });
    }
}
