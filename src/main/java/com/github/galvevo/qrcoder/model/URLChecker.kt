package com.github.galvevo.qrcoder.model

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request

/*
スラッシュ先のURLに接続して、ステータスコード:200が取得できればtrueを返す
 */
class URLChecker() {
    /**
     * @param url URLを入力する
     * @return ステータスコードがOKなら true それ以外ならfalse
     */
    fun isExistURL(url: String?): Boolean {
        try {
            val client = OkHttpClient()
            Log.i("URLChecker", "isExistURL: $url")
            return if (url != null) {
                //文字列先頭がhttps://またはhttp://の場合のみ処理を続ける
                if(url.startsWith("https://") || url.startsWith("http://")){
                    val request = Request.Builder()
                            .url(url)
                            .build()
                    // execute() blocks until the response arrives. On Android's main thread it
                    // throws, and the catch below turns that into false.
                    val response = client.newCall(request).execute()
                    Log.i("URLChecker", "Status code:${response.code()}")
                    response.close()
                    // Only exactly 200 passes. OkHttp follows redirects by default, so a 301 to a
                    // live page ends in 200, while 204 or 404 give false.
                    return if (response.code() == 200) {
                        true
                    } else {
                        //サーバーエラーまたは存在しないサイトによりデータの取得が失敗した場合
                        Log.i("URLChecker", "Status code(String):${response.code()}")
                        Log.i("URLChecker", "サーバーエラーまたは存在しないサイトにより取得できません")
                        false
                    }
                }else{
                    //文字列またはhttps://、http://がない場合
                    Log.i("URLChecker", "文字列または許可されていないサイトにより取得できません")
                    false
                }
            } else {
                //URLがない
                Log.i("URLChecker", "URLがない")
                false
            }
        }catch(e: Exception){
            // Network errors and URLs that Request.Builder rejects are logged here and then fall
            // through to the false below.
            Log.e("URLChecker-Exception:", e.toString())
        }
        return false
    }

}
