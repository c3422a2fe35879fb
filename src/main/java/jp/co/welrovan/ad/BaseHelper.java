package jp.co.welrovan.ad;

/**
 * 動画広告ヘルパーの基底クラス
 */
public class BaseHelper {

    // initMovieAd の初期化対象
    public static final int AD_MOVIE_INIT_DIRECT = 0;

    // initMovieAd の動画広告の種類
    public static final int AD_MOVIE_TYPE_Admob = 0;

    // 表示中の動画広告のリクエストコード
    protected int mMovieAdReqCode;
}
