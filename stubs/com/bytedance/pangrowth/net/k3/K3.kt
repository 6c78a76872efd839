// Stand-in for com.bytedance.pangrowth.net.k3, the vendor SDK's relocated (renamed) copy of
// OkHttp 3: its classes are handed on to the real okhttp3 ones. Interceptor is a sub-interface
// (a type alias cannot reach the nested Chain; the nested alias needs -Xnested-type-aliases).
package com.bytedance.pangrowth.net.k3

fun interface Interceptor : okhttp3.Interceptor {
    typealias Chain = okhttp3.Interceptor.Chain
}

typealias Request = okhttp3.Request

typealias Response = okhttp3.Response

// The minified copy's builder names that the code calls: a(body) sets a response body, a() builds,
// and on a request builder a(body) sets the POST body.
fun okhttp3.Response.Builder.a(body: okhttp3.ResponseBody?): okhttp3.Response.Builder = body(body)

fun okhttp3.Response.Builder.a(): Response = build()

fun okhttp3.Request.Builder.a(body: okhttp3.RequestBody): okhttp3.Request.Builder = post(body)
