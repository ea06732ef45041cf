package com.raldeno.pandakit.category

/**
 * A class to represent an Tree of T values.
 *
 * @param T The type of values stored in the nodes of the category tree.
 */
class CategoryTree<T> {

    /**
     * Node class that represents a node in the category tree.
     *
     * @param id Unique identifier for the node.
     * @param value The type of values stored in the nodes of the category tree.
     * @param depth The depth of the node in the tree hierarchy.
     * @param children Set of child nodes associated with this node.
     */
    data class Node<T>(
        val id: String,
        val value: T,
        val depth: Int? = null,
        var children: Set<Node<T>>? = null
    ) {

        /**
         * Finds a node with the specified [id] in this node or its descendants.
         *
         * @param id The identifier to search for.
         * @return The [Node] with the specified [id] if found, or null if not found.
         */
        fun findNode(id: String): Node<T>? =
            if (this.id == id) this
            else children?.firstNotNullOfOrNull { it.findNode(id) }
    }

    /**
     * Root nodes of the tree. Null until a tree is built; leaf lookup treats null as empty, while
     * getChildren returns null.
     */
    var nodes: List<Node<T>>? = null

    /**
     * Recursively collects nodes at the target depth in the category tree.
     *
     * @param node The Node object representing the current node.
     * @param curDepth The current depth        within the tree.
     * @param targetDepth The target depth at which to collect leaf nodes.
     * @param result The list to store the collected nodes.
     */
    fun collectNodesAtTargetDepth(
        node: Node<T>,
        curDepth: Int = 1,
        targetDepth: Int,
        result: MutableList<Node<T>>
    ) {
        // A node deeper than targetDepth is never reached, because recursion stops once curDepth
        // equals targetDepth.
        when {
            curDepth == targetDepth -> {
                result.add(node)
            }
            curDepth < targetDepth -> {
                // A branch that ends before targetDepth adds nothing to result.
                val children = node.children ?: emptySet()

                children.forEach {
                    collectNodesAtTargetDepth(
                        node = it,
                        curDepth = curDepth + 1,
                        targetDepth = targetDepth,
                        result = result
                    )
                }
            }

            else -> Unit
        }
    }

    /**
     * Gets the leaf nodes at the deepest level of the category tree.
     *
     * @return List of nodes representing leaf categories
     */
    fun getLeafNodes(): List<Node<T>> =
        mutableListOf<Node<T>>().apply {
            // Each root uses its own deepest level, so shallower leaves are skipped. For example,
            // root A with leaf child B and chain C→D gives maxDepth 3 and collects only D, not B.
            nodes.orEmpty()
                .forEach { node ->
                    collectNodesAtTargetDepth(
                        node = node,
                        curDepth = 1,
                        targetDepth = maxDepth(node, 1),
                        result = this
                    )
                }
        }

    /**
     * Gets the list of child nodes from the category tree.
     *
     * @return The list of nodes representing the children of the root nodes.
     */
    fun getChildren(): List<Node<T>>? =
        nodes?.flatMapTo(mutableListOf()) { node ->
            node.children ?: emptySet()
        }

    /**
     * Recursively calculates the maximum depth of the category tree.
     *
     * @param root The root [Node] of the tree.
     * @param depth The current depth (used for recursion).
     * @return The maximum depth of the category tree.
     */
    fun maxDepth(root: Node<T>? = nodes?.firstOrNull(), depth: Int = 1): Int {
        // A null root, including an empty tree through the default argument, reports the starting
        // depth, which is 1 by default.
        if (root == null) return depth

        val children: Set<Node<T>> = root.children ?: return depth

        // Null or empty children both yield the current depth. For example, root→child→grandchild
        // gives 3.
        return children.maxOfOrNull { child -> maxDepth(child, depth + 1) } ?: depth
    }

    /**
     * Recursively calculates the maximum depth of the category tree.
     *
     * @param root The root [Node] of the tree.
     * @return The maximum depth of the category tree.
     */
    fun maxDepthFromNode(root: Node<T>? = nodes?.firstOrNull()): Int {
        // Int.MIN_VALUE marks "no depth". A node whose depth is null yields it too.
        if (root == null) return Int.MIN_VALUE

        // Any non-empty child set returns from here, even when every child yields Int.MIN_VALUE.
        // The node's own depth is used only for a node with null or empty children.
        root.children?.let { children ->
            children
                .maxOfOrNull { child -> maxDepthFromNode(child) }
                ?.let { return it }
        }

        return root.depth ?: Int.MIN_VALUE
    }

    /**
     * Finds a node with the specified [id] in the category tree.
     *
     * @param id The identifier to search for.
     * @return The [Node] with the specified [id] if found, or null if not found.
     */
    fun findNode(id: String): Node<T>? =
        nodes?.firstNotNullOfOrNull { node -> node.findNode(id) }
}
