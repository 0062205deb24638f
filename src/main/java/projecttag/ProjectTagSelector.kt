package projecttag

/**
 * The project tag selector: the state that holds the project tag chosen (the current project's to
 * begin with) and the tags offered.
 */
class ProjectTagSelector {
    interface FilterState {
        var projectTag: String
        var items: ArrayList<TagItem>
    }

    /** A project tag offered. */
    class TagItem
}
