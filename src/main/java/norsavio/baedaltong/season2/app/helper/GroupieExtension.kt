/*
 * Null-tolerant helpers for groupie Sections and Groups: bulk removal that can keep the first and
 * last group, an item count adjusted for those kept ends, an empty check, and add and remove calls
 * that ignore nulls.
 */
package norsavio.baedaltong.season2.app.helper

import com.xwray.groupie.Section
import com.xwray.groupie.Group

fun Section?.removeGroupsTrimmed(
    trimStartInclusive: Boolean = false,
    trimEndExclusive: Boolean = false
) {
    var startIndex = 0
    if (trimStartInclusive) {
        startIndex += 1
    }

    this?.apply {
        val groupCount = this.groupCount
        if (groupCount > 0) {
            // Example: with 5 groups and both flags true, indices 1 to 3 are removed, leaving the
            // first and last groups in place.
            val totalGroupSize = groupCount - if (trimEndExclusive) 1 else 0
            val groups = mutableListOf<Group>()

            for (index in startIndex until totalGroupSize) {
                groups.add(getGroup(index))
            }

            removeAll(groups)
        }
    }
}

fun Group?.getAdjustedItemCount(
    trimStart: Boolean,
    trimEnd: Boolean
): Int {
    this?.let { group ->
        val count = group.itemCount
        if (count > 0) {
            // Example: a count of 1 with both trims gives -1, which maxOf clamps to 0.
            return maxOf(count - (if (trimStart) 1 else 0) - (if (trimEnd) 1 else 0), 0)
        }
    }

    return 0
}

fun Section?.isEmpty(): Boolean {
    // Counts items rather than groups; a null section is treated as empty.
    return (this?.itemCount ?: 0) <= 0
}

fun Section?.addGroup(group: Group?) {
    if (group != null) {
        this?.add(group)
    }
}

fun Section?.removeGroup(group: Group?) {
    if (group != null) {
        this?.remove(group)
    }
}

fun Section?.addGroups(groups: List<Group>?) {
    if (groups != null) {
        this?.addAll(groups)
    }
}
