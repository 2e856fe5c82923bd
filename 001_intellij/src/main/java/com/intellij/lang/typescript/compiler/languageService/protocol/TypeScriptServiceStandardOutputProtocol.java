/*
 * Drives a Node-hosted TypeScript language service over standard input and output. sendCommand
 * turns each command into one JSON line carrying the session id and a sequence number, and stores
 * its answer consumer in myCallbacks under that number. createState builds the initial state sent
 * to the service: plugin name, service folder and session id, plus compiler arguments, output
 * paths and main file when manual parameters apply. Output settings pass from
 * expandOutputDirectoryMacro through getOutInformation into setManualOptions, which chooses
 * between --outDir, --outFile and a raw outPath. Node launch arguments come from a registry key,
 * and the service log level follows the logger.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.macro.ProjectNameMacro;
import com.intellij.ide.macro.ProjectPathMacro;
import com.intellij.ide.macro.UnixSeparatorsMacro;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceNodeStdProtocolBase;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceInitialStateObject;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptServiceStandardOutputProtocol extends JSLanguageServiceNodeStdProtocolBase
{
	/**
	 * Project-level macros that may appear in the output directory setting; each is matched as a
	 * $Name$ token and expanded in expandOutputDirectoryMacro.
	 */
	private static final Set<Macro> PROJECT_LEVEL_MACRO = ContainerUtil.newHashSet(new UnixSeparatorsMacro(),
			new ProjectFileDirMacro(), new ProjectNameMacro(), new ProjectPathMacro());

	/**
	 * Starts at 0; getAndIncrement gives every concurrent sendCommand call a distinct sequence
	 * number.
	 */
	private final AtomicInteger mySeq = new AtomicInteger();
	@NotNull
	private final TypeScriptCompilerSettings mySettings;

	public TypeScriptServiceStandardOutputProtocol(@NotNull Project project,
			@NotNull TypeScriptCompilerSettings settings,
			@NotNull Consumer<?> readyConsumer)
	{
		super(project, readyConsumer);
		mySettings = settings;
	}

	@Override
	public Integer sendCommand(@NotNull JSLanguageServiceCommand command,
			@NotNull JSLanguageServiceObject data,
			@Nullable JSLanguageServiceAnswerConsumer resultConsumer) throws Exception
	{
		// The first command gets seq 0, the next 1, and so on; the same number is the myCallbacks
		// key and the request's sequence field.
		int seq = mySeq.getAndIncrement();

		if(resultConsumer != null)
		{
			// With no consumer, no callback is stored, so nothing is registered for this sequence
			// number.
			myCallbacks.put(seq, resultConsumer);
		}

		TypeScriptLanguageServiceRequest toSend = new TypeScriptLanguageServiceRequest(command, data,
				mySessionId, seq);
		String jsonData = JSLanguageServiceQueue.GSON.toJson(toSend);
		// The trailing newline ends the message, so each request is exactly one line on the
		// process's input.
		String request = jsonData + "\n";
		if(JSLanguageServiceQueue.LOGGER.isTraceEnabled())
		{
			String toPrint = request;
			// A 1500-character request is traced as its first 200 characters plus a truncation
			// marker; requests up to 1000 characters are traced whole.
			if(request.length() > 1000)
			{
				toPrint = request.substring(0, 200) + "\n ................................(truncated)";
			}
			JSLanguageServiceQueue.LOGGER.trace("Request: " + toPrint);
		}
		if(JSLanguageServiceQueue.LOGGER.isDebugEnabled())
		{
			JSLanguageServiceQueue.LOGGER.debug("Request command: " + command.getCommand());
		}
		write(request);

		return seq;
	}

	@Override
	public TypeScriptServiceInitialStateObject createState()
	{
		TypeScriptServiceInitialStateObject state = new TypeScriptServiceInitialStateObject();
		fillState(state);
		return state;
	}

	protected void fillState(TypeScriptServiceInitialStateObject state)
	{
		state.pluginName = "typescript";
		state.serverFolderPath = getServicePath();
		state.sessionId = String.valueOf(mySessionId);
		setManualOptions(state);
	}

	protected void setManualOptions(@NotNull TypeScriptServiceInitialStateObject state)
	{
		// Manual parameters apply only when the compiler is enabled and not driven by a config
		// file; otherwise no arguments or paths are filled.
		state.hasManualParams = !mySettings.isUseConfigForCompiler() && mySettings.isCompilerEnabled();
		if(!state.hasManualParams)
		{
			return;
		}

		String params = mySettings.getTypeScriptCompilerParams();
		// A null parameter string yields an empty array, so paramList starts empty rather than
		// failing.
		String[] parse = params == null ? ArrayUtil.EMPTY_STRING_ARRAY : ParametersList.parse(params);
		ArrayList<String> paramList = ContainerUtil.newArrayList(parse);

		String outFile = null;

		boolean hasMainFile = hasMainFile();
		if(hasOutputDirectory())
		{
			state.projectPath = getProjectPathString();

			Pair<String, String> pair = null;
			try
			{
				pair = getOutInformation(hasMainFile);
			}
			catch(Exception e)
			{
				JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
			}

			if(pair != null)
			{
				outFile = pair.first;
				String outDir = pair.second;
				if(!StringUtil.isEmpty(outDir))
				{
					// A directory with no output file and no leftover "$" (every macro expanded)
					// goes to the compiler as --outDir; otherwise the raw directory is passed in
					// state.outPath.
					if(outFile == null && !outDir.contains("$"))
					{
						paramList.add("--outDir");
						paramList.add(FileUtilRt.toSystemDependentName(outDir));
					}
					else
					{
						state.outPath = pair.second;
					}
				}
			}
		}

		// --outFile is added only when the user's own parameters do not already contain a literal
		// "-out".
		boolean existsCommandLineOutParam = checkExistsCommandLineOut(parse);

		if(!StringUtil.isEmpty(outFile) && !existsCommandLineOutParam)
		{
			paramList.add("--outFile");
			paramList.add(FileUtilRt.toSystemDependentName(outFile));
		}

		if(mySettings.isGenerateSourceMap())
		{
			paramList.add("--sourceMap");
		}

		// commandLineArguments stays unset when no parameters were collected at all.
		if(!paramList.isEmpty())
		{
			state.commandLineArguments = ArrayUtil.toStringArray(paramList);
		}

		if(hasMainFile)
		{
			state.mainFilePath = mySettings.getMainFilePath();
		}
	}

	@NotNull
	protected String expandOutputDirectoryMacro() throws Macro.ExecutionCancelledException
	{
		// Separators are normalized to '/' first, so the lastIndexOf('/') split in
		// getOutInformation works on every OS.
		String outWithExpandedProjectMacro = FileUtil.toSystemIndependentName(mySettings.getOutDirectory());

		DataContext context = SimpleDataContext.getProjectContext(myProject);
		for(Macro macro : PROJECT_LEVEL_MACRO)
		{
			String macroName = "$" + macro.getName() + "$";
			if(outWithExpandedProjectMacro.contains(macroName))
			{
				String expand = macro.expand(context);
				// A macro that expands to null is removed from the path rather than left as its
				// $Name$ token.
				if(expand == null)
				{
					expand = "";
				}
				outWithExpandedProjectMacro = StringUtil.replace(outWithExpandedProjectMacro, macroName, expand);
			}
		}
		return outWithExpandedProjectMacro;
	}

	@Override
	protected String getNodeInterpreter()
	{
		return TypeScriptLanguageServiceUtil.getNodeInterpreterPath(myProject);
	}

	@Override
	protected void addNodeProcessAdditionalArguments(@NotNull GeneralCommandLine commandLine)
	{
		if(JSLanguageServiceQueue.LOGGER.isDebugEnabled())
		{
			// TSS_LOG is set only when debug logging is on: "-level verbose" under trace, an empty
			// value otherwise.
			commandLine.withEnvironment("TSS_LOG", JSLanguageServiceQueue.LOGGER.isTraceEnabled() ? "-level verbose" :
					"");
		}

		String nodeArgsRaw = null;
		try
		{
			// A failing registry lookup is ignored, leaving nodeArgsRaw null so no extra arguments
			// are added.
			nodeArgsRaw = Registry.stringValue("typescript.service.node.arguments");
		}
		catch(Exception ignored)
		{
		}
		if(!StringUtil.isEmptyOrSpaces(nodeArgsRaw))
		{
			// Each line of the registry value becomes one separate Node argument.
			String[] arguments = nodeArgsRaw.split("\n");
			commandLine.addParameters(arguments);
		}
	}

	protected String getServicePath()
	{
		TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(myProject);
		// For an embedded or detected version, a TypeScript lib directory found in the project
		// wins; if none is found, the configured or default service directory is used.
		if(settings.getVersionType() == TypeScriptCompilerSettings.TypeScriptCompilerVersionType
				.EMBEDDED_OR_DETECTED)
		{

			VirtualFile libDirectory = TypeScriptLanguageServiceUtil.findTypeScriptLibDirectory(myProject);
			if(libDirectory != null)
			{
				return TypeScriptCompilerSettings.getOSDependTypeScriptServicesPathByDirectory(libDirectory.getCanonicalPath
						()) + '/';
			}
		}

		return TypeScriptCompilerSettings.getOSDependTypeScriptServicesPathByDirectory
				(settings.getTypeScriptServiceDirectoryOrDefault()) + '/';
	}

	protected boolean hasMainFile()
	{
		return mySettings.isUseMainFile() && !StringUtil.isEmpty(mySettings.getMainFilePath());
	}

	protected boolean hasOutputDirectory()
	{
		return mySettings.isHasOutDirectory() && !StringUtil.isEmpty(mySettings.getOutDirectory());
	}

	@NotNull
	protected Pair<String, String> getOutInformation(boolean hasMainFile) throws Macro
			.ExecutionCancelledException
	{
		String outFile = null;

		String outWithExpandedProjectMacro = expandOutputDirectoryMacro();
		if(hasMainFile)
		{
			// The last dot after the last slash marks a file: "out/app.js" gives file "app.js" and
			// directory "out"; "app.js" gives the file with no directory; "my.dir/out" stays a
			// directory; ".hidden" (dot at 0) stays a directory.
			int indexOfDot = outWithExpandedProjectMacro.lastIndexOf('.');
			if(indexOfDot > 0)
			{
				int indexOfSeparator = outWithExpandedProjectMacro.lastIndexOf('/');
				if(indexOfDot > indexOfSeparator)
				{
					if(indexOfSeparator >= 0)
					{
						outFile = VfsUtil.extractFileName(outWithExpandedProjectMacro);
						outWithExpandedProjectMacro = VfsUtil.getParentDir(outWithExpandedProjectMacro);
					}
					else
					{
						outFile = outWithExpandedProjectMacro;
						outWithExpandedProjectMacro = null;
					}
				}
			}
		}
		// An empty or null remaining directory yields a null second element, which
		// setManualOptions skips.
		if(!StringUtil.isEmpty(outWithExpandedProjectMacro))
		{
			String systemDependentName = FileUtil.toSystemDependentName(outWithExpandedProjectMacro);
			return Pair.create(outFile, systemDependentName);
		}
		else
		{
			return Pair.create(outFile, null);
		}
	}

	@NotNull
	protected String getProjectPathString()
	{
		// A project with no base path yields an empty string instead of null.
		return FileUtil.toSystemDependentName(StringUtil.notNullize(myProject.getBasePath()));
	}

	/*
	 * Checks whether the parsed compiler parameters already contain the -out option.
	 * */
	protected boolean checkExistsCommandLineOut(String[] parse)
	{
		for(String s : parse)
		{
			if("-out".equals(s))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds no resources of its own, so there is nothing to release.
	 */
	public void dispose()
	{
	}
}
