package com.pribenia.toolkit.errmngt;

import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.modeling.api.util.MegaErrorManager;

import java.util.LinkedHashMap;

public class ErrorLogFormater {

	/**
	 * Metaclass and attribute identifiers used to read the current user's short name.
	 */
	private static final String MC_User = "~T20000000s10[User]";
	private static final String MA_ShortName = "~Z20000000D60[Short Name]";
	
	private static final String INFO_TITLE_VERSION = "Version";
	private static final String INFO_TITLE_SITE = "Site";
	private static final String INFO_TITLE_ENVIRONMENT = "Environment";
	private static final String INFO_TITLE_DATABASE = "Database";
	private static final String INFO_TITLE_USER = "User";
	
	private static final String SESSION_SEPARATOR = "-------------------------------------------------------------------";
	private static final String SESSION_INFO_PREFIX = "- ";
	private static final String SESSION_INFO_SEPARATOR = " : ";
	private static final String SESSION_ERROR_PREFIX = "Error : ";
	
	private static final String MISSING_DEBUG_INFO = "<missing debug info>";
	private static final String sLineFeed = "\r\n";
	
	private MegaErrorManager errorManager;
	private final LinkedHashMap<String, String> sessionInfos = new LinkedHashMap<String, String>();
	
	/* Etat de la session de log d'erreur (ouverte, en-tête écrit) */
	private Boolean isSessionOpened = Boolean.FALSE;
	private Boolean isSessionHeaderWritten = Boolean.FALSE;
	
	/**
	 * Initialise une session d'écriture de messages d'erreur dans le fichier journal de session
	 * @param root Objet racine connecté à MEGA
	 */
	public void openSession(MegaRoot root) {
		
		MegaCurrentEnvironment environment = root.currentEnvironment();
		MegaSite site = environment.site();
		
		// Construction de l'objet de log adhoc
		this.errorManager = new MegaErrorManager(site);
		
		// Génération des informations du header de session
		this.addSessionInfo(INFO_TITLE_VERSION, site.getVersionInformation().getName() + " " + site.getVersionInformation().getReleaseNumber() + "." + site.getVersionInformation().getPatchNumber());
		// A null site language is shown as "Unknown Language" instead of failing.
		this.addSessionInfo(INFO_TITLE_SITE, site.getCompanyName() + "  (" + site.getPath() + ")  " + (site.getLanguage() == null?"Unknown Language":site.getLanguage().getName()));
		this.addSessionInfo(INFO_TITLE_ENVIRONMENT, environment.getEnvironmentPath());
		this.addSessionInfo(INFO_TITLE_DATABASE, root.getProp("Name"));
		String sCurrentUserID =  site.toolkit().getStringFromID(environment.getCurrentUserID());
		// The user ID is shown in its string form next to the user's short name.
		this.addSessionInfo(INFO_TITLE_USER, "[" + sCurrentUserID + "] " + root.getCollection(MC_User).get(environment.getCurrentUserID()).getProp(MA_ShortName));

		// Gestion de l'état de la session
		this.isSessionOpened = Boolean.TRUE;
		this.isSessionHeaderWritten = Boolean.FALSE;
	}
	
	/** Ferme une session d'écriture de message d'erreur à l'utilisateur */
	public void closeSession() {
		
		// Redaction du footer de session
		if (this.isSessionOpened && this.isSessionHeaderWritten) {
			this.printSessionFooter();
		}
		
		// Gestion de l'état de la session
		this.isSessionOpened = Boolean.FALSE;
		this.isSessionHeaderWritten = Boolean.FALSE;
		
		// closeSession releases the log object but keeps the reference, so logging after close
		// reaches a released object.
		if (this.errorManager != null) {
			// Fermeture et libération de la session de log
			this.errorManager.basedObj.release();
		}
	}
	
	/**
	 * Ajout d'une entrée d'information de session
	 * @param pTitle Clé d'entrée
	 * @param pValue Valeur d'entrée
	 */
	public void addSessionInfo(String pTitle,String  pValue) {
		this.sessionInfos.put(pTitle, pValue);
	}
	
	/**
	 * Ecrit une erreur dans le fichier journal de session
	 * @param e Erreur ou exception a logger
	 */
	public void logError(Throwable e) {
		
		// Si la session est ouverte et que son en-tête n'est pas encore écrit, on l'écrit
		if (this.isSessionOpened && !this.isSessionHeaderWritten) {
			this.printSessionHeader();
		}
		
		if (errorManager != null) {
			// Construction du message d'erreur
			StringBuilder builder = new StringBuilder();
			builder.append(SESSION_ERROR_PREFIX + e.getClass().getName());
			if (e.getMessage() != null) {
				builder.append( " : " + e.getMessage());
			}
			builder.append(sLineFeed);
			
			// The first pass measures the widest file, class and method names so the second pass
			// lines up the columns, each padded one character past the widest.
			int iMaxFileName = 0;
			int iMaxClassName = 0;
			int iMaxMethodName = 0;
			
			
			for (StackTraceElement traceElement : e.getStackTrace()) {
				
				String sFile = traceElement.getFileName() != null?traceElement.getFileName():MISSING_DEBUG_INFO;
				String sClass = traceElement.getClassName() != null?traceElement.getClassName():MISSING_DEBUG_INFO;
				String sMethod = traceElement.getMethodName() != null?traceElement.getMethodName():MISSING_DEBUG_INFO;
				
				iMaxFileName = Math.max(iMaxFileName, sFile.length());
				iMaxClassName = Math.max(iMaxClassName, sClass.length());
				iMaxMethodName = Math.max(iMaxMethodName, sMethod.length());
			}
			
			// Construction de la stack trace
			builder.append( sLineFeed);
			for (StackTraceElement traceElement : e.getStackTrace()) {
				
				String sFile = traceElement.getFileName() != null?traceElement.getFileName():MISSING_DEBUG_INFO;
				String sClass = traceElement.getClassName() != null?traceElement.getClassName():MISSING_DEBUG_INFO;
				String sMethod = traceElement.getMethodName() != null?traceElement.getMethodName():MISSING_DEBUG_INFO;
				
				builder.append("in file ").append(padRight(sFile, iMaxFileName+1));
				builder.append("in class ").append(padRight(sClass, iMaxClassName+1));
				builder.append("in method ").append(padRight(sMethod, iMaxMethodName+1));
				// A line number of zero or less means no debug info and prints the placeholder.
				builder.append("at line ").append(traceElement.getLineNumber() > 0 ?traceElement.getLineNumber():MISSING_DEBUG_INFO);
				builder.append(sLineFeed);
				
			}
			builder.append(sLineFeed);
			
			// Ecriture du message dans le log de session
			this.errorManager.errWrite(builder.toString());
			
			// Ajout de la stackTrace de l'exception "Cause", si elle est renseignée
			if (e.getCause()!=null) {
				this.errorManager.errWrite("Caused by :\r\n");
				this.logError(e.getCause());
			}
		}
	}
	
	/**
	 * Left-justifies o in iVal characters; for example, "ab" with 4 gives "ab  ". iVal must be at
	 * least 1 or the format string is invalid.
	 */
	public static String padRight(String o, int iVal) {
	    return String.format("%1$-"  + iVal + "s", o);	
	}
	

	/**
	 * Right-justifies o in iVal characters; for example, "ab" with 4 gives "  ab".
	 */
	public static String padLeft(String o, int iVal) {
	    return String.format("%1$"  + iVal + "s", o);	
	}
	
	/**
	 * Ecrit un message d'information dans le fichier journal de session
	 * @param pMessage Message à écrire
	 */
	public void logMessage(String pMessage) {
		
		// Si la session est ouverte et que son en-tête n'est pas encore écrit, on l'écrit
		if (this.isSessionOpened && !this.isSessionHeaderWritten) {
			this.printSessionHeader();
		}
		
		if (this.errorManager!= null) {
			this.errorManager.errWrite(pMessage + sLineFeed);
		}
	}
	
	/** Redaction du header de session dans le fichier journal */
	private void printSessionHeader() {
		
		this.isSessionHeaderWritten = Boolean.TRUE;
		
		if (this.errorManager != null) {
			
			// Session delimiter (start)
			this.errorManager.errWrite(SESSION_SEPARATOR+ sLineFeed);
			
			// Session informations
			for (String key : this.sessionInfos.keySet()) {
				String value = this.sessionInfos.get(key);
				this.errorManager.errWrite(SESSION_INFO_PREFIX + key + SESSION_INFO_SEPARATOR + value + sLineFeed);
			}
			
			// Header delimiter (end)
			this.errorManager.errWrite(SESSION_SEPARATOR+ sLineFeed + sLineFeed);
		}
	}
	
	/** Redaction du footer de session dans le fichier journal */
	private void printSessionFooter() {
		
		if (this.errorManager != null) {
			
			// Footer delimiter (start)
			this.errorManager.errWrite(SESSION_SEPARATOR+ sLineFeed);
			
			// Session end marker
			this.errorManager.errWrite(SESSION_INFO_PREFIX + "End"+ sLineFeed);
			
			// Session delimiter (end)
			this.errorManager.errWrite(SESSION_SEPARATOR+sLineFeed+sLineFeed);
		}
	}
}
