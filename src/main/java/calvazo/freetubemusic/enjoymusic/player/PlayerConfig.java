/*
 * Groups the player's string and int constants in nested interfaces, so callers refer to them by
 * qualified names such as PlayerConfig.PLAY_MODE.SHUFFLE. The class has no state or behaviour.
 */
package calvazo.freetubemusic.enjoymusic.player;

public class PlayerConfig {

    public interface PLAYER_SIZE {
        String
                NULL = "NULL",
                FULL = "FULL",
                MIDDLE = "MIDDLE",
                SMALL = "SMALL";
    }

    public interface BUTTON_EVENT {
        String
                BACK = "BACK",
                HOME = "HOME",
                RECENT = "RECENT";
    }

    public interface AD {
        String NOTIFICATION = "notification source";
    }

    public interface PLAY_MODE {
        String
                ORDER = "ORDER",
                REPEAT = "REPEAT",
                SHUFFLE = "SHUFFLE";
    }

    public interface NOTIFICATION {
        int FOREGROUND_SERVICE = 101;
        String
                PLAY_PAUSE = "PLAY AND PAUSE",
                STOP = "STOP NO",
                PRE = "PRE NO",
                NEXT = "NEXT NO";
    }

    public interface SMALL_PLAYER_SIZE {

        /**
         * With w and h each below 1000, width*1000+height can be read back: LARGE gives
         * 260*1000+178 = 260178, and dividing by 1000 and taking the remainder returns 260 and
         * 178.
         */
        interface LARGE {
            int w = 260, h = 178;
        }

        interface MEDIUM {
            int w = 210, h = 144;
        }

        interface NORMAL {
            int w = 160, h = 110;
        }

        interface MIN {
            int w = 112, h = 64;
        }

        // 尺寸编码：宽 * 1000 + 高
        int
                SIZE_SMALL = 11 << 10,

                SIZE_LARGE = LARGE.w * 1000 + LARGE.h,

                SIZE_MEDIUM = MEDIUM.w * 1000 + MEDIUM.h,

                SIZE_NORMAL = NORMAL.w * 1000 + NORMAL.h;

    }

    /**
     * States are numeric codes held as strings, so a state read at run time must be compared with
     * equals rather than ==.
     */
    public interface PLAY_STATE {
        String
                 UNSTART = "-1",
                 ENDED = "0",
                 PLAYING = "1",
                 PAUSED = "2",
                 BUFFERING = "3",
                 CUED = "5",
                 ERROR = "9",
                 READY = "10";
    }
}
