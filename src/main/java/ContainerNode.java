public final class ContainerNode extends SceneGroup {

	// child nodes and parts
	public Lifecycle[] children = null;

	// constructor
	public ContainerNode(String name) {
		super(name);
	}

	// adds a child
	public final void addChild(Lifecycle child) {
		if (children == null) {
			children = new Lifecycle[1];
			children[0] = child;
		} else {
			Lifecycle nodes[] = new Lifecycle[children.length + 1];
			System.arraycopy(children, 0, nodes, 0, children.length);
			nodes[children.length] = child;
			children = nodes;
		}
	}

	public final void update(boolean parentDirty) {
		// update children
		if (children != null) {
			// check for anything that needs populate
			if (dirty || parentDirty) {

				// update local matrix
				if (transformDirty || parentDirty) {
					// combine with parent's world transform
					if (parent != null) {
						worldTransform = parent.worldTransform.multiply(localTransform, worldTransform);
					} else {
						worldTransform.copyFrom(localTransform);
					}
				}

				// first child node
				GraphNode childNode = firstChild;

				// update all nodes
				while (childNode != null) {
					childNode.update(transformDirty || parentDirty);
					childNode = childNode.next;
				}

				bounds.set(worldTransform.getTranslationX(), worldTransform.getTranslationY(), worldTransform.getTranslationZ(), 0);

				// grow the bounding sphere over the children
				childNode = firstChild;

				// update all nodes
				while (childNode != null) {
					bounds.merge(childNode.bounds);
					childNode = childNode.next;
				}
				
				dirty = false;
				transformDirty = false;
			}

			// pass the update to children
			for (int i = this.children.length - 1; i >= 0; i--) {
				// dispatch an update event
				if (children[i].isDone()) {
					children[i].begin();
				}
			}
		}

		// check for anything that needs populate
		if (dirty || parentDirty) {
			// update local matrix
			if (transformDirty || parentDirty) {
				// combine with parent's world transform
				if (parent != null) {
					worldTransform = parent.worldTransform.multiply(localTransform, worldTransform);
				} else {
					worldTransform.copyFrom(localTransform);
				}
			}

			// first child node
			GraphNode childNode = firstChild;

			// update all nodes
			while (childNode != null) {
				childNode.update(transformDirty || parentDirty);
				childNode = childNode.next;
			}

			bounds.set(worldTransform.getTranslationX(), worldTransform.getTranslationY(), worldTransform.getTranslationZ(), 0);

			// grow the bounding sphere over the children
			childNode = firstChild;

			// update all nodes
			while (childNode != null) {
				bounds.merge(childNode.bounds);
				childNode = childNode.next;
			}
			
			dirty = false;
			transformDirty = false;
		}
	}
}
