/*
 * Turns the item picked in the navigation drawer into the screen it stands for and starts that
 * screen from the given activity.
 */
package com.github.galvevo.qrcoder.view

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import com.github.galvevo.qrcoder.R
import com.github.galvevo.qrcoder.viewsetting.SettingActivity

class AndroidNavigation {
    //ドロワーで選んだ項目の画面を開く
    fun nav(item: MenuItem, activity: Activity) {
        // Any other item id returns before an Intent is built, so nothing is started.
        val screen = when (item.itemId) {
            R.id.nav_reader -> ReaderActivity::class.java
            R.id.nav_generate -> GenerateActivity::class.java
            R.id.nav_setting -> SettingActivity::class.java
            else -> return
        }
        activity.startActivity(Intent(activity, screen))
    }
}
