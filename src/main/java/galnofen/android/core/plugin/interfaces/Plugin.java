package galnofen.android.core.plugin.interfaces;

public interface Plugin {

    /** Called once the context and envars are handed in; throws when the envars are unusable. */
    void init();
}
