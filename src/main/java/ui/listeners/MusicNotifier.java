/*
 * Holds one lazily created shared instance with a public listener list that callers add to and
 * iterate. This class itself never calls onTrackChanged.
 */
package ui.listeners;

import com.minevo.soundamplifier.equalizer.models.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicNotifier {

    private static MusicNotifier instance;

    public final List<MusicListener> listeners = new ArrayList<>();

    public static MusicNotifier getInstance() {
        if (instance == null) instance = new MusicNotifier();
        return instance;
    }

    public interface MusicListener {
        void onTrackChanged(Music music);
    }
}
