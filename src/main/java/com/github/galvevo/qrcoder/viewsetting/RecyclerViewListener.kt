/*
 * Lets the settings list report row taps to the screen that owns it.
 */
package com.github.galvevo.qrcoder.viewsetting

import android.view.View

interface RecyclerViewListener {
    //行がタップされた時に、その行のView、位置、ラベルを受け取る
    fun onRecyclerClicked(v: View, position: Int, mData: String)
}
