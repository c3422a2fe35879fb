/*
 * Receives a movie ad's result with its request code, and the close of its end card.
 */
package jp.co.welrovan.ad;

/**
 * 動画広告の終了通知
 */
public interface MovieAdFinishListener {

    void onAdFinished(boolean success, int requestCode);

    void onCloseEndCard();
}
