/*
 * Presenter contract, generic over an MvpView type, with calls to attach and detach its view.
 */
package net.pelraria.common.ui.mvp;

public interface Presenter<V extends MvpView> {

  /* 붙이고*/
  void attachView(V view);

  /*떼고*/
  void detachView();

}
