package net.pelraria.common.ui.mvp;

/**
 * Base of the presenters. Holds the view between attachView and detachView; getView() returns
 * null before attachView and after detachView, so callbacks that finish late must check it.
 * The lifecycle hooks do nothing here; subclasses override the ones they need.
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * Called by the view right after attachView.
     */
    public void onAttached() {
    }

    public void start() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void stop() {
    }

    /**
     * The base keeps no subscriptions of its own; requests still in flight find getView() null
     * once the view is detached.
     */
    public void unsubscribe() {
    }
}
