/*
 * Requests storage-write and camera permissions together when either one is missing, and checks
 * the grant results. runPermission casts its context to Activity. permissionsResults expects the
 * results in the same order as the permission list.
 */
package com.github.galvevo.qrcoder.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class AndroidPermissions(){
    //要求する権限
    private val permissions = listOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    //権限の確認
    //context Contextのこと
       fun runPermission(context: Context){
            if(!hasPermissions(context, permissions)){
                // Request code 1 is the code the activity's permission-result callback receives.
                ActivityCompat.requestPermissions(context as Activity, permissions.toTypedArray(), 1)
            }
        }

    //権限の有無確認
    private fun hasPermissions(context:Context?, permissions: List<String>):Boolean{
        // With a null context the loop is skipped and true is returned.
        context?.let {
            permissions.forEach { permission ->
                if(ActivityCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED){
                    return false
                }
            }
        }
        return true
    }

    /**
     * @param grantResults onRequestPermissionsResultsから引用するint[]型を入れる
     * @return true or false(権限の許可ステータス)
     */
    fun permissionsResults(grantResults: IntArray):Boolean{
        // Index 0 is storage and index 1 is camera, matching the list order, and both must be
        // granted.
        if (
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }
}
