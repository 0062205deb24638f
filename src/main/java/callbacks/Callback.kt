package callbacks

/** Something told of updates; each kind of callback names its own update call. */
interface Callback
