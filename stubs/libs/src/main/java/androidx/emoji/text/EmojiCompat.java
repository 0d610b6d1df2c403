/*
 * Stand-in for androidx.emoji's EmojiCompat (not served by the registry), written for this app.
 * It hands the configuration on to androidx.emoji2, which AppCompat text views already use.
 */
package androidx.emoji.text;

public class EmojiCompat {

    private final androidx.emoji2.text.EmojiCompat mDelegate;

    private EmojiCompat(androidx.emoji2.text.EmojiCompat delegate) {
        mDelegate = delegate;
    }

    /** Initializes emoji2's EmojiCompat with the emoji2 configuration that {@code config} wraps. */
    public static EmojiCompat init(Config config) {
        return new EmojiCompat(androidx.emoji2.text.EmojiCompat.init(config.mConfig));
    }

    /** A configuration; each one wraps the matching emoji2 configuration. */
    public abstract static class Config {
        final androidx.emoji2.text.EmojiCompat.Config mConfig;

        protected Config(androidx.emoji2.text.EmojiCompat.Config config) {
            mConfig = config;
        }
    }
}
