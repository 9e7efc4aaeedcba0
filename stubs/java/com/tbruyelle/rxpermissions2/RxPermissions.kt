// Working replacement for RxPermissions on RxJava 2 (com.tbruyelle.rxpermissions2): asks the system
// through a headless fragment and emits one Permission per name, in the order asked; a permission
// already held is emitted as granted at once.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        val fragment = fragment()
        val asked = ArrayList<String>()
        val answers = permissions.map { name ->
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                Observable.just(Permission(name, true, false))
            } else {
                asked.add(name)
                fragment.answerOf(name)
            }
        }
        if (asked.isNotEmpty()) fragment.requestPermissions(asked.toTypedArray(), REQUEST_CODE)
        Observable.concat(answers)
    }

    private fun fragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as PermissionsFragment?)?.let { return it }
        val fragment = PermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    /** Headless fragment that receives the system's answer. */
    class PermissionsFragment : Fragment() {
        private val pending = HashMap<String, ReplaySubject<Permission>>()

        fun answerOf(name: String): Observable<Permission> = pending.getOrPut(name) { ReplaySubject.create() }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, name ->
                val subject = pending.remove(name) ?: return@forEachIndexed
                val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
                subject.onNext(Permission(name, granted, shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
