// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, not served here): the code
// uses it only as a parameter type (PluginVideoView.onPlayerReady).
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
