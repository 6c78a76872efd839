/*
 * Cookies are kept twice: in an insertion-ordered map keyed domain|path|name, and under the same
 * key as the cookie's header string in preferences, so each write and remove updates both. Expired
 * cookies are dropped only when getCookies runs.
 */
package com.tt.ug.reward.game

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * NetworkClient's cookie store, kept in shared preferences so a session outlives the process.
 * A cookie replaces one of the same name, domain and path; expired cookies are dropped on load.
 */
class PersistentCookieStorage(context: Context) : CookieStore {
    private val prefs = context.getSharedPreferences("luckycat_cookies", Context.MODE_PRIVATE)

    private val cookies: MutableMap<String, Cookie> = LinkedHashMap<String, Cookie>().apply {
        prefs.all.forEach { (key, value) ->
            val domain = key.split('|')[0]
            HttpUrl.parse("http://$domain/")?.let { url -> Cookie.parse(url, value as String)?.let { put(key, it) } }
        }
    }

    private fun Cookie.key() = "${domain()}|${path()}|${name()}"

    @Synchronized
    override fun add(requestInfo: HttpUrl, cookie: Cookie) {
        cookies[cookie.key()] = cookie
        prefs.edit().putString(cookie.key(), cookie.toString()).apply()
    }

    override fun addAll(requestInfo: HttpUrl, cookies: List<Cookie>) {
        // Not synchronized itself; each add takes the lock separately, so a concurrent reader may
        // see only part of the list.
        cookies.forEach { add(requestInfo, it) }
    }

    @Synchronized
    override fun getCookies(requestInfo: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies leave both the map and preferences before matching, so only live cookies
        // that match the URL's domain, path and scheme are returned.
        cookies.values.filter { it.expiresAt() < now }.forEach { remove(requestInfo, it) }
        return cookies.values.filter { it.matches(requestInfo) }
    }

    @Synchronized
    override fun getAllCookies(): List<Cookie> = ArrayList(cookies.values)

    @Synchronized
    override fun remove(requestInfo: HttpUrl, cookie: Cookie): Boolean {
        prefs.edit().remove(cookie.key()).apply()
        return cookies.remove(cookie.key()) != null
    }

    @Synchronized
    override fun removeAll(): Boolean {
        prefs.edit().clear().apply()
        val had = cookies.isNotEmpty()
        cookies.clear()
        return had
    }
}
