package app.editor;

/** The session's store of saved results (ResultDeleter), as EditSession.resultStore. */
public interface ResultStore {
}
