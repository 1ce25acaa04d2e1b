/*
 * Builds a small in-memory repository with a process, a sub-process and an application, extracts
 * what the declared hops reach from the process, and prints the result and the recorded path
 * items. It then writes a short session to the error log and prints that log. The extraction path
 * is bound to the root before any hop is added, and the log needs the site, environment and
 * current user set up first.
 */
import com.pribenia.extraction.ExtractionPath;
import com.pribenia.extraction.PathItem;
import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.modeling.api.util.MegaErrorManager;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Does the host's part: builds a small repository in the stand-in, extracts from it and logs to the session error log. */
public class ExtractionExample {

	public static void main(String[] args) throws Exception {
		// The error log file is created in this folder, which is why it is read back from here at
		// the end.
		Path sitePath = Files.createTempDirectory("site");
		MegaSite site = new MegaSite("Example Company", sitePath.toString(), "English");
		MegaRoot root = new MegaRoot("Example Repository", new MegaCurrentEnvironment(site, "Environments/Example", "~u1[Ann]"));
		// The environment names this object as the current user, so the log header can print the
		// short name set here.
		root.addObject("~T20000000s10[User]", "~u1[Ann]").setProp("~Z20000000D60[Short Name]", "ANN");

		root.addMetaclass("~MC1[Process]", null);
		// Sub-Process objects are therefore also reached by hops declared on Process.
		root.addMetaclass("~MC2[Sub-Process]", "~MC1[Process]");
		MegaObject omoMain = root.addObject("~MC1[Process]", "~p1[Main Process]");
		MegaObject omoStep = root.addObject("~MC2[Sub-Process]", "~p2[Step]");
		omoMain.link("~AE1[Component]", omoStep);
		// The two processes own each other, so extraction has to get past this cycle.
		omoStep.link("~AE1[Component]", omoMain);
		omoStep.link("~AE2[Used Application]", root.addObject("~MC3[Application]", "~a1[Billing]"));

		ExtractionPath extraction = new ExtractionPath();
		// The feedback is called by method name and argument count, so this callback must keep its
		// public name and four parameters; extraction releases it afterwards.
		extraction.initExtractionPath(root, new MegaCOMObject() {
			public void retrievedPath(MegaObject omoRoot, MegaObject omoReached, String sMaeId, int iLevel) {
				System.out.println("retrievedPath " + omoRoot.getID() + " -> " + omoReached.getID() + " along " + sMaeId + " at level " + iLevel);
			}
		});
		MegaCollection omcApplications = root.getSelection("");
		// The filter holds the Application metaclass, not objects: only reached objects of that
		// metaclass are inserted.
		omcApplications.insert(root.getCollectionDescription("~MC3[Application]"));
		extraction.addPathItem("~MC1[Process]", "~AE1[Component]", true, true);
		extraction.addPathItemWithFilter("~MC2[Sub-Process]", "~AE2[Used Application]", true, false, omcApplications);

		MegaCollection omcSource = root.getSelection("");
		omcSource.insert(omoMain);
		// True puts the main process itself into the result ahead of what the hops reach.
		MegaCollection omcResult = extraction.extractDataFromPath(omcSource, true);
		for (int iIndex = 1; iIndex <= omcResult.size(); iIndex++) {
			System.out.println("extracted " + omcResult.get(iIndex).getID());
		}
		for (PathItem item : extraction.getPathItem()) {
			System.out.println("path item " + item.omoRootSource.getID() + " -> " + item.omoMegaObject.getID() + " along " + item.sMetaAssociationEndId + (item.bStartOfNewPath ? " (start of a new path)" : ""));
		}

		// The header is written at the first entry and the footer at close; the error is logged
		// with its cause.
		ErrorLogFormater formater = new ErrorLogFormater();
		formater.openSession(root);
		formater.logMessage("Extracted " + omcResult.size() + " objects");
		formater.logError(new IllegalStateException("Extraction not saved", new IOException("Repository locked")));
		formater.closeSession();
		System.out.print(Files.readString(sitePath.resolve(MegaErrorManager.LOG_FILE_NAME)));
	}
}
