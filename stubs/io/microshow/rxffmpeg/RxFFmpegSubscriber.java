// Stand-in for RxFFmpeg's subscriber (io.microshow.rxffmpeg, not served): the four callbacks of one command.
package io.microshow.rxffmpeg;

/**
 * Unlike RxFFmpeg's, this is no RxJava subscriber; it only carries the four callbacks.
 */
public abstract class RxFFmpegSubscriber implements RxFFmpegInvoke.IFFmpegListener {
}
