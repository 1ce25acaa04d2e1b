/*
 * Checks how an extraction path turns source objects into a result: which hops apply to which
 * metaclasses, how the insert, deep and filter settings shape it, what the feedback receives and
 * which path items are kept. Each test uses the same small repository, which holds a cycle, and
 * reads the result as IDs in insertion order.
 */
package com.pribenia.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExtractionPathTest {

	private final MegaRoot root = new MegaRoot("Repository", null);
	private MegaObject p1;
	private MegaObject p2;

	/** p1 (MC_PROC) and p2 (MC_SUB, a subclass of MC_PROC) own each other; p2 uses a1 (MC_APP). */
	@BeforeEach
	void buildRepository() {
		root.addMetaclass("MC_PROC", null);
		root.addMetaclass("MC_SUB", "MC_PROC");
		p1 = root.addObject("MC_PROC", "p1");
		p2 = root.addObject("MC_SUB", "p2");
		p1.link("MAE_OWNER", p2);
		p2.link("MAE_OWNER", p1);
		p2.link("MAE_USES", root.addObject("MC_APP", "a1"));
	}

	private ExtractionPath newPath(MegaCOMObject oFeedbackComponent) {
		ExtractionPath path = new ExtractionPath();
		// Tests pass null when they need no feedback object.
		path.initExtractionPath(root, oFeedbackComponent);
		return path;
	}

	/**
	 * Collects the sources into a fresh selection and reads the result by 1-based index, so
	 * assertions check order as well as content.
	 */
	private List<Object> extract(ExtractionPath path, boolean bInitialObj, MegaObject... sources) {
		MegaCollection omcSources = root.getSelection("");
		for (MegaObject omoSource : sources) {
			omcSources.insert(omoSource);
		}
		MegaCollection omcResult = path.extractDataFromPath(omcSources, bInitialObj);
		List<Object> ids = new ArrayList<Object>();
		for (int iIndex = 1; iIndex <= omcResult.size(); iIndex++) {
			ids.add(omcResult.get(iIndex).getID());
		}
		return ids;
	}

	@Test
	void extractsAlongHopsThroughACycleOnce() {
		ExtractionPath path = newPath(null);
		path.addPathItem("MC_PROC", "MAE_OWNER", true, true);
		path.addPathItem("MC_SUB", "MAE_USES", true, false);
		// p1 reaches p2 through the owner hop, p2 reaches a1 and leads back to p1, which still
		// appears only once.
		assertEquals(List.of("p1", "p2", "a1"), extract(path, true, p1));
	}

	@Test
	void initialObjectsAndEachHopsInsertAndDeepSettings() {
		ExtractionPath path = newPath(null);
		path.addPathItem("MC_SUB", "MAE_USES", true, false);
		assertEquals(List.of("p2", "a1"), extract(path, true, p2));
		assertEquals(List.of("a1"), extract(path, false, p2));
		assertEquals(List.of(), extract(path, true));

		ExtractionPath notDeep = newPath(null);
		notDeep.addPathItem("MC_PROC", "MAE_OWNER", true, false);
		notDeep.addPathItem("MC_SUB", "MAE_USES", true, true);
		// Deep false on the first hop stops at p2, so the uses hop is never tried from it and a1
		// stays out.
		assertEquals(List.of("p2"), extract(notDeep, false, p1));

		ExtractionPath notInserted = newPath(null);
		notInserted.addPathItem("MC_PROC", "MAE_OWNER", false, true);
		notInserted.addPathItem("MC_SUB", "MAE_USES", true, true);
		// Insert false leaves p2 out of the result but still follows it, so a1 is reached.
		assertEquals(List.of("a1"), extract(notInserted, false, p1));
	}

	@Test
	void hopAppliesToItsMetaclassItsSubclassesAndSuperclasses() {
		ExtractionPath ownMetaclass = newPath(null);
		// Built at run time so the metaclass ID must match by value, not by reference.
		ownMetaclass.addPathItem(new StringBuilder("MC_").append("SUB").toString(), "MAE_OWNER", true, false);
		assertEquals(List.of("p2", "p1"), extract(ownMetaclass, true, p2));

		ExtractionPath onSuperclass = newPath(null);
		onSuperclass.addPathItem("MC_PROC", "MAE_OWNER", true, false);
		assertEquals(List.of("p2", "p1"), extract(onSuperclass, true, p2));

		ExtractionPath onSubclass = newPath(null);
		onSubclass.addPathItem("MC_SUB", "MAE_OWNER", true, false);
		// A hop declared on the subclass also applies to p1, whose metaclass is its superclass.
		assertEquals(List.of("p1", "p2"), extract(onSubclass, true, p1));

		ExtractionPath unrelated = newPath(null);
		unrelated.addPathItem("MC_APP", "MAE_OWNER", true, false);
		assertEquals(List.of("p1"), extract(unrelated, true, p1));
	}

	@Test
	void filterInsertsOnlyReachedObjectsOfItsMetaclasses() {
		MegaCollection omcReachedType = root.getSelection("");
		omcReachedType.insert(root.getCollectionDescription("MC_SUB"));
		ExtractionPath path = newPath(null);
		// From p1 the deep hop reaches p2 and then p1 again; only p2 is of the filtered metaclass,
		// so only it is inserted.
		path.addPathItemWithFilter("MC_PROC", "MAE_OWNER", true, true, omcReachedType);
		assertEquals(List.of("p2"), extract(path, false, p1));
	}

	/**
	 * Public and static because the feedback is found by name among the class's public methods.
	 */
	public static class Feedback extends MegaCOMObject {
		final List<String> calls = new ArrayList<String>();

		public void retrievedPath(MegaObject omoRoot, MegaObject omoReached, String sMaeId, int iLevel) {
			calls.add(omoRoot.getID() + ">" + omoReached.getID() + " " + sMaeId + " " + iLevel);
		}
	}

	@Test
	void feedbackReceivesThePathsThenIsReleased() {
		Feedback feedback = new Feedback();
		ExtractionPath path = newPath(feedback);
		path.addPathItem("MC_PROC", "MAE_OWNER", true, true);
		extract(path, true, p1);
		// The root stays p1 while the level grows from 2 to 3 as the hop repeats from p2;
		// afterwards the feedback refuses calls.
		assertEquals(List.of("p1>p2 MAE_OWNER 2", "p1>p2 MAE_OWNER 3", "p1>p1 MAE_OWNER 3"), feedback.calls);
		assertThrows(IllegalStateException.class, () -> feedback.invokeMethod("retrievedPath", p1, p1, "", 1));
	}

	@Test
	void pathItemsRecordTheLinksTaken() {
		ExtractionPath path = newPath(null);
		path.addPathItem("MC_PROC", "MAE_OWNER", true, true);
		extract(path, true, p1);
		List<String> items = new ArrayList<String>();
		for (PathItem item : path.getPathItem()) {
			items.add(item.omoRootSource.getID() + ">" + item.omoMegaObject.getID() + " " + item.sMetaAssociationEndId + " " + item.bStartOfNewPath);
		}
		// Only the first link taken from the source starts a new path; the link back to p1
		// continues it.
		assertEquals(List.of("p1>p2 MAE_OWNER true", "p1>p1 MAE_OWNER false"), items);
	}
}
