/**
 * A scene group that also runs behaviours. Every update, a node with behaviours runs the transform
 * and bounds pass and then its behaviours; a node without them runs only the second pass below.
 */
public final class ContainerNode extends SceneGroup {

	// the behaviours applied at each update
	public Behaviour[] behaviours = null;

	// constructor
	public ContainerNode(String name) {
		super(name);
	}

	// adds a behaviour
	public final void addBehaviour(Behaviour behaviour) {
		// The array stays null until the first add and then grows by exactly one slot per call, so
		// adding n behaviours copies about n*n/2 references in all.
		if (behaviours == null) {
			behaviours = new Behaviour[1];
			behaviours[0] = behaviour;
		} else {
			Behaviour nodes[] = new Behaviour[behaviours.length + 1];
			System.arraycopy(behaviours, 0, nodes, 0, behaviours.length);
			nodes[behaviours.length] = behaviour;
			behaviours = nodes;
		}
	}

	/**
	 * parentDirty forces a full recompute even when this node's own flags are clear.
	 */
	public final void update(boolean parentDirty) {
		// update behaviours
		if (behaviours != null) {
			// check for anything that needs populate
			if (dirty || parentDirty) {

				// update local matrix
				if (transformDirty || parentDirty) {
					// combine with parent's world transform
					if (parent != null) {
						// The return value of multiply is assigned back, so the object it returns
						// becomes the world transform.
						worldTransform = parent.worldTransform.multiply(localTransform, worldTransform);
					} else {
						worldTransform.copyFrom(localTransform);
					}
				}

				// first child node
				GraphNode childNode = firstChild;

				// update all nodes
				while (childNode != null) {
					// Children are forced whenever this node's transform changed, so they rebuild
					// against the new world transform.
					childNode.update(transformDirty || parentDirty);
					childNode = childNode.next;
				}

				// Bounds restart as a zero-radius sphere at the world position. This must follow
				// the child updates so that the merged child bounds are current.
				bounds.set(worldTransform.getTranslationX(), worldTransform.getTranslationY(), worldTransform.getTranslationZ(), 0);

				// grow the bounding sphere over the child nodes
				childNode = firstChild;

				// update all nodes
				while (childNode != null) {
					bounds.merge(childNode.bounds);
					childNode = childNode.next;
				}
				
				// The flags are cleared only after the children and the bounds are done.
				dirty = false;
				transformDirty = false;
			}

			// pass the update to behaviours
			for (int i = this.behaviours.length - 1; i >= 0; i--) {
				// dispatch an update event
				if (behaviours[i].isEnabled()) {
					// Runs from the last added behaviour to the first. Disabled behaviours are
					// skipped but keep their slot.
					behaviours[i].apply();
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

			// grow the bounding sphere over the child nodes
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
