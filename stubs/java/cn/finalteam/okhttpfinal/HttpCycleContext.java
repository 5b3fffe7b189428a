package cn.finalteam.okhttpfinal;

/**
 * Stand-in for OkHttpFinal's HttpCycleContext, written for this app (the library is not served
 * here). The app only extends it in http.MyHttpCycleContext, which nothing implements or calls, so
 * it needs no member of its own.
 */
public interface HttpCycleContext {
}
