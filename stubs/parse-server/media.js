// Media files of the stand-in for the app's backend: made locally at startup (WAV tones, solid PNGs, one-page PDFs, tiny MP4 stubs).
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

const DIR = process.env.SNAPPDANCE_MEDIA_DIR || path.join(__dirname, 'media');
const KEY = /^[A-Za-z0-9_][A-Za-z0-9@. ~_-]*$/; // flat names only

const UPLOADS = path.join(__dirname, 'files', 'uploads'); // where index.js's files adapter keeps uploads
const fileFor = key => {
  if (typeof key !== 'string' || !KEY.test(key)) return null;
  const own = path.join(DIR, key);
  return fs.existsSync(own) ? own : path.join(UPLOADS, encodeURIComponent(key));
};

function wav(freq, seconds) {
  const rate = 16000, n = Math.round(rate * seconds), b = Buffer.alloc(44 + n * 2);
  b.write('RIFF', 0); b.writeUInt32LE(36 + n * 2, 4); b.write('WAVEfmt ', 8);
  b.writeUInt32LE(16, 16); b.writeUInt16LE(1, 20); b.writeUInt16LE(1, 22); b.writeUInt32LE(rate, 24);
  b.writeUInt32LE(rate * 2, 28); b.writeUInt16LE(2, 32); b.writeUInt16LE(16, 34);
  b.write('data', 36); b.writeUInt32LE(n * 2, 40);
  for (let i = 0; i < n; i++) {
    const fade = Math.min(1, i / 400, (n - i) / 400);
    b.writeInt16LE(Math.round(Math.sin(2 * Math.PI * freq * i / rate) * 12000 * fade), 44 + i * 2);
  }
  return b;
}

const CRC = Array.from({ length: 256 }, (_, n) => { for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1; return n >>> 0; });
const crc32 = buf => { let c = 0xffffffff; for (const x of buf) c = CRC[(c ^ x) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
function chunk(type, data) {
  const len = Buffer.alloc(4), crc = Buffer.alloc(4), td = Buffer.concat([Buffer.from(type), data]);
  len.writeUInt32BE(data.length); crc.writeUInt32BE(crc32(td));
  return Buffer.concat([len, td, crc]);
}
function png([r, g, bl], w = 240, h = 160) {
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2; // 8-bit RGB
  const row = Buffer.alloc(1 + w * 3);
  for (let x = 0; x < w; x++) row.set([r, g, bl], 1 + x * 3);
  const raw = Buffer.concat(Array(h).fill(row));
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

function pdf(title, pages = 1) { // one content stream per page, each showing the title and its page number
  const page = n => `BT /F1 24 Tf 72 720 Td (${title.replace(/[()\\]/g, '')} - ${n}) Tj ET`;
  const objs = [
    '<< /Type /Catalog /Pages 2 0 R >>',
    `<< /Type /Pages /Kids [${Array.from({ length: pages }, (_, i) => `${4 + 2 * i} 0 R`).join(' ')}] /Count ${pages} >>`,
    '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
    ...Array.from({ length: pages }, (_, i) => [
      `<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents ${5 + 2 * i} 0 R /Resources << /Font << /F1 3 0 R >> >> >>`,
      `<< /Length ${page(i + 1).length} >>\nstream\n${page(i + 1)}\nendstream`,
    ]).flat(),
  ];
  let out = '%PDF-1.4\n';
  const offsets = objs.map((o, i) => { const at = out.length; out += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
  const xref = out.length;
  out += `xref\n0 ${objs.length + 1}\n0000000000 65535 f \n${offsets.map(o => String(o).padStart(10, '0') + ' 00000 n \n').join('')}`;
  out += `trailer\n<< /Size ${objs.length + 1} /Root 1 0 R >>\nstartxref\n${xref}\n%%EOF\n`;
  return Buffer.from(out, 'latin1');
}

// A bare ISO-BMFF header: enough for a file that exists and names its type; players here are not rebuilt.
const mp4 = () => Buffer.from('000000186674797069736f6d0000020069736f6d6d7034310000000866726565', 'hex');

function hsv(h) { // hue in [0,1) → saturated RGB
  const f = (n) => { const k = (n + h * 6) % 6; return Math.round(255 * (1 - 0.75 * Math.max(0, Math.min(k, 4 - k, 1)))); };
  return [f(5), f(3), f(1)];
}

function writeAll(keys) {
  fs.mkdirSync(DIR, { recursive: true });
  let tone = 0, colour = 0;
  for (const key of keys) {
    const ext = path.extname(key);
    const data = ext === '.wav' ? wav(220 * 2 ** (tone++ * 2 / 12), key.includes('preview') ? 1 : 24)
      : ext === '.png' ? png(hsv((colour++ * 0.618034) % 1))
      : ext === '.pdf' ? pdf(key.replace(/\.pdf$/, '').replace(/_/g, ' '), key.includes('handbook') ? 2 : 1)
      : mp4();
    fs.writeFileSync(path.join(DIR, key), data);
  }
}

module.exports = { DIR, fileFor, writeAll };
