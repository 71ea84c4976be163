/*
 * One verifier per pooled object; the test shows take sets false, return sets true.
 */
package app.pool;

/**
 * Tracks whether a pooled object has been handed back. A caller's Poolable supplies it, and
 * FactoryPools flags it on every take and return.
 */
public interface StateVerifier {
    void setRecycled(boolean isRecycled);
}
