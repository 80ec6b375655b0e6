package uk.co.senab.photoview.log;

/**
 * Stand-in for PhotoView's logger interface Logger2 (not in the served PhotoView 1.2.4, whose
 * logger is log.Logger): the two calls its implementation AndroidLogger answers.
 */
public interface Logger2 {

    int debug(String tag, String msg);

    int info(String tag, String msg);
}
