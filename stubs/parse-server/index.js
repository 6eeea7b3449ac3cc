// Stand-in for the app's backend: parse-server on local PostgreSQL at http://127.0.0.1:1337/parse, plus GET /media/:key for the files it signs.
const fs = require('fs');
const path = require('path');
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // log to stdout only (start.sh sends it to server.log)
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const media = require('./media');
const seed = require('./seed');

const HOST = '127.0.0.1';
const PORT = Number(process.env.SNAPPDANCE_PORT || 1337);
const PUBLIC_URL = `http://${HOST}:${PORT}`;
process.env.SNAPPDANCE_PUBLIC_URL = PUBLIC_URL; // read by the cloud code

// Uploaded files (profile images) are kept by parse-server's own file-system adapter under files/uploads here;
// /media serves them under their Parse file name as it serves the seeded media.
process.chdir(__dirname);
const filesAdapter = new FSFilesAdapter({ filesSubDirectory: 'uploads' });

async function main() {
  media.writeAll(seed.mediaKeys());
  const server = new ParseServer({
    databaseURI: process.env.SNAPPDANCE_DB_URI || 'postgres://snappdance:snappdance@127.0.0.1:5432/snappdance',
    appId: 'snappdance',
    clientKey: 'snappdance-client-key',
    masterKey: process.env.SNAPPDANCE_MASTER_KEY || 'snappdance-master-key',
    serverURL: `${PUBLIC_URL}/parse`,
    publicServerURL: `${PUBLIC_URL}/parse`,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    filesAdapter,
    allowCustomObjectId: true, // the seed gives its rows fixed ids
    allowClientClassCreation: false,
    encodeParseObjectInCloudFunction: true,
    enableInsecureAuthAdapters: false,
    schema: { definitions: require('./schema'), lockSchemas: true },
    logLevel: process.env.SNAPPDANCE_LOG_LEVEL || 'warn',
  });
  await server.start();

  const app = express();
  let seeded = false; // health answers only once the seed is in, so a caller never sees a half-loaded catalogue
  app.get('/parse/health', (req, res, next) => (seeded ? next() : res.status(503).set('Retry-After', '1').json({ status: 'seeding' })));
  app.use('/parse', server.app);
  app.get('/media/:key', (req, res) => {
    const file = media.fileFor(req.params.key);
    if (!file || !fs.existsSync(file)) return res.status(404).send('Not found');
    res.sendFile(file);
  });
  await new Promise(resolve => app.listen(PORT, HOST, resolve));
  await seed.main(`${PUBLIC_URL}/parse`); // loads the seed when the database is empty
  seeded = true;
  console.log(`backend stand-in listening on ${PUBLIC_URL}/parse`);
}

main().catch(e => { console.error(e); process.exit(1); });
