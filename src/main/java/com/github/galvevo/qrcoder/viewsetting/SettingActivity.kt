/*
 * Adds a SettingFragment to the replace_layout container in onCreate. SettingFragment later swaps
 * its detail fragments into that same container.
 */
package com.github.galvevo.qrcoder.viewsetting

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.github.galvevo.qrcoder.R

class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.replace_layout, SettingFragment())
        transaction.commit()
    }
}
