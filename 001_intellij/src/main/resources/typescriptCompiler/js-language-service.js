// TypeScript language service process: started as `node js-language-service.js -id=<id>`.
// Prints "<id> ready", reads the initial state as one JSON line and answers {"success":...},
// then answers each one-line JSON request {command, arguments, seq} with {seq, body} or {seq, error}.
'use strict';
const fs = require('fs');
const path = require('path');
const readline = require('readline');

const idArg = process.argv.find(arg => arg.startsWith('-id='));
const sessionId = idArg ? idArg.substring(4) : '';
let ts = null;
let state = null;
let overlays = new Map();      // path -> {text, version}
let openFiles = new Set();
let service = null;
let serviceRoots = new Set();

function send(object) {
  process.stdout.write(JSON.stringify(object) + '\n');
}

function norm(file) {
  return file.replace(/\\/g, '/');
}

function defaultOptions() {
  const args = (state && state.commandLineArguments) || [];
  const parsed = ts.parseCommandLine(args);
  return parsed.options;
}

function configFor(file) {
  const config = ts.findConfigFile(path.dirname(file), ts.sys.fileExists);
  return config ? parseConfig(config) : null;
}

function parseConfig(configPath) {
  const host = Object.assign({}, ts.sys, {onUnRecoverableConfigFileDiagnostic: () => {}, readFile: readFile});
  return ts.getParsedCommandLineOfConfigFile(configPath, {}, host);
}

function readFile(file) {
  const overlay = overlays.get(norm(file));
  return overlay ? overlay.text : ts.sys.readFile(file);
}

function version(file) {
  const overlay = overlays.get(norm(file));
  if (overlay) return 'o' + overlay.version;
  try {
    return 'd' + fs.statSync(file).mtimeMs;
  } catch (e) {
    return 'missing';
  }
}

function getService() {
  if (service) return service;
  const host = {
    getScriptFileNames: () => Array.from(new Set([...openFiles, ...overlays.keys(), ...serviceRoots])),
    getScriptVersion: version,
    getScriptSnapshot: file => {
      const text = readFile(file);
      return text === undefined ? undefined : ts.ScriptSnapshot.fromString(text);
    },
    getCurrentDirectory: () => (state && state.projectPath) || process.cwd(),
    getCompilationSettings: () => serviceOptions,
    getDefaultLibFileName: options => ts.getDefaultLibFilePath(options),
    fileExists: file => overlays.has(norm(file)) || ts.sys.fileExists(file),
    readFile: readFile,
    readDirectory: ts.sys.readDirectory,
    directoryExists: ts.sys.directoryExists,
    getDirectories: ts.sys.getDirectories
  };
  service = ts.createLanguageService(host, ts.createDocumentRegistry());
  return service;
}

let serviceOptions = {};

// The service checks a file with the options of its tsconfig.json, or those of the initial state.
function useFile(file) {
  const config = configFor(file);
  const options = config ? config.options : defaultOptions();
  if (JSON.stringify(options) !== JSON.stringify(serviceOptions)) {
    serviceOptions = options;
    service = null;
  }
  serviceRoots.add(file);
  return getService();
}

function location(sourceFile, position) {
  const lc = sourceFile.getLineAndCharacterOfPosition(position);
  return {line: lc.line + 1, offset: lc.character + 1};
}

function toDiagnostic(d) {
  const result = {
    text: ts.flattenDiagnosticMessageText(d.messageText, '\n'),
    category: ts.DiagnosticCategory[d.category].toLowerCase(),
    code: d.code,
    start: {line: 0, offset: 0},
    end: {line: 0, offset: 0}
  };
  if (d.file && d.start !== undefined) {
    result.file = path.resolve(d.file.fileName);
    result.start = location(d.file, d.start);
    result.end = location(d.file, d.start + (d.length || 0));
  }
  return result;
}

function position(file, line, offset) {
  const sourceFile = getService().getProgram().getSourceFile(file);
  return sourceFile.getPositionOfLineAndCharacter(line - 1, offset - 1);
}

function emit(program) {
  const emitted = [];
  const result = program.emit(undefined, (fileName, text, bom) => {
    ts.sys.writeFile(fileName, text, bom);
    emitted.push(path.resolve(fileName));
  });
  const diagnostics = ts.getPreEmitDiagnostics(program).concat(result.diagnostics);
  return {diagnostics: diagnostics.map(toDiagnostic), emitted: emitted};
}

function compilerHost(options) {
  const host = ts.createCompilerHost(options);
  const getSourceFile = host.getSourceFile;
  host.getSourceFile = (file, languageVersion, onError) => {
    const overlay = overlays.get(norm(path.resolve(file)));
    return overlay ? ts.createSourceFile(file, overlay.text, languageVersion) : getSourceFile(file, languageVersion, onError);
  };
  host.readFile = readFile;
  return host;
}

const commands = {
  open: args => {
    openFiles.add(norm(args.file));
    return true;
  },
  close: args => {
    openFiles.delete(norm(args.file));
    return true;
  },
  updateFiles: args => {
    for (const file of Object.keys(args.files || {})) {
      const old = overlays.get(norm(file));
      overlays.set(norm(file), {text: args.files[file], version: old ? old.version + 1 : 1});
    }
    for (const file of args.filesToReloadContentFromDisk || []) overlays.delete(norm(file));
    return true;
  },
  getErr: args => {
    const ls = useFile(norm(args.file));
    return ls.getSyntacticDiagnostics(args.file).concat(ls.getSemanticDiagnostics(args.file)).map(toDiagnostic);
  },
  getCodeFixes: args => {
    const ls = useFile(norm(args.file));
    const start = position(args.file, args.startLine, args.startOffset);
    const end = position(args.file, args.endLine, args.endOffset);
    return ls.getCodeFixesAtPosition(args.file, start, end, args.errorCodes, {}, {}).map(fix => ({
      description: fix.description,
      changes: fix.changes.map(change => {
        const sourceFile = ls.getProgram().getSourceFile(change.fileName);
        return {
          fileName: path.resolve(change.fileName),
          textChanges: change.textChanges.map(tc => ({
            start: location(sourceFile, tc.span.start),
            end: location(sourceFile, tc.span.start + tc.span.length),
            newText: tc.newText
          }))
        };
      })
    }));
  },
  completions: args => {
    const ls = useFile(norm(args.file));
    const completions = ls.getCompletionsAtPosition(args.file, position(args.file, args.line, args.offset), {});
    return completions ? completions.entries.map(entry => ({name: entry.name, kind: entry.kind})) : [];
  },
  compileFile: args => {
    const config = configFor(args.file);
    const options = Object.assign({}, config ? config.options : defaultOptions());
    if (state && state.outPath) {
      if (options.outFile) options.outFile = path.resolve(state.outPath, options.outFile);
      else options.outDir = state.outPath;
    }
    if (state && state.mainFilePath && options.outFile) return emit(ts.createProgram([state.mainFilePath], options, compilerHost(options)));
    return emit(ts.createProgram([args.file], options, compilerHost(options)));
  },
  compileConfig: args => {
    const config = parseConfig(args.file);
    if (config.errors.length && !config.fileNames.length) return {diagnostics: config.errors.map(toDiagnostic), emitted: []};
    return emit(ts.createProgram(config.fileNames, config.options, compilerHost(config.options), undefined, ts.getConfigFileParsingDiagnostics(config)));
  },
  clean: () => {
    overlays = new Map();
    openFiles = new Set();
    serviceRoots = new Set();
    service = null;
    return true;
  }
};

function run(request) {
  if (request.command === 'composite') {
    let body = null;
    for (const nested of request.arguments.nestedRequests) body = run(nested);
    return body;
  }
  const command = commands[request.command];
  if (!command) throw new Error('Unknown command: ' + request.command);
  return command(request.arguments || {});
}

function initialize(line) {
  try {
    state = JSON.parse(line);
    ts = require(path.join(state.serverFolderPath, 'typescript.js'));
    if (!ts.createLanguageService) throw new Error('No TypeScript language service in ' + state.serverFolderPath);
    send({success: true, version: ts.version});
  } catch (e) {
    send({success: false, error: e.message, stack: e.stack});
  }
}

const input = readline.createInterface({input: process.stdin});
input.on('line', line => {
  if (!line.trim()) return;
  if (!state || !ts) {
    initialize(line);
    return;
  }
  let request;
  try {
    request = JSON.parse(line);
    send({seq: request.seq, body: run(request)});
  } catch (e) {
    send({seq: request ? request.seq : null, error: e.message});
  }
});
input.on('close', () => process.exit(0));
console.log(sessionId + ' ready');
