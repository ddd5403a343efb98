/*
 * STAND-IN for Microsoft SQL Server, for runs and tests on machines where SQL Server can't run.
 * It listens on 127.0.0.1, speaks the part of TDS 7.1 that the jTDS driver uses (login, SQL
 * batches, the RPC calls of a PreparedStatement, errors, update counts) and hands every statement
 * to H2 in MSSQLServer mode, one in-memory H2 database per databaseName, kept while it runs. Each
 * new database gets stubs/sqlserver/schema.sql and dados.sql. TSql turns the T-SQL that H2 lacks
 * into what H2 takes. In "refusing" mode it turns every login down (the licence server).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlServerStandIn {

    static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    static final Set<String> loaded = new HashSet<>();

    final boolean refusing;
    final String user, password;
    final Path dataDir;
    ServerSocket server;

    public SqlServerStandIn(int port, boolean refusing, String user, String password, Path dataDir) throws IOException {
        this.refusing = refusing;
        this.user = user;
        this.password = password;
        this.dataDir = dataDir;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "sqlserver-standin-" + port);
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Session(s).run());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The H2 database named like the login's databaseName, created with the schema and sample data. */
    Connection open(String db) throws Exception {
        // Every database lives in H2 memory and lasts only as long as this process, unlike SQL
        // Server, which keeps its databases on disk across restarts.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:" + db.replaceAll("\\W", "_")
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1");
        synchronized (loaded) {
            // Any databaseName a login names is created on first use, while SQL Server refuses a
            // login to a database that does not exist.
            if (loaded.add(db.toLowerCase())) {
                try (Statement st = c.createStatement()) {
                    for (String f : new String[]{"schema.sql", "dados.sql"}) {
                        String sql = new String(Files.readAllBytes(dataDir.resolve(f)), StandardCharsets.UTF_8);
                        for (String s : TSql.split(sql.replaceAll("(?m)^--.*$", "")))
                            if (!s.trim().isEmpty()) st.execute(TSql.translate(s, new TSql.Settings()));
                    }
                }
            }
        }
        return c;
    }

    class Session {
        final Socket socket;
        InputStream in;
        OutputStream out;
        Connection db;
        final TSql.Settings settings = new TSql.Settings();
        final Map<Integer, String> prepared = new HashMap<>();
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
                while (true) {
                    int[] type = new int[1];
                    byte[] msg = readMessage(type);
                    if (msg == null) break;
                    reply.reset();
                    switch (type[0]) {
                        case 0x10: if (!login(msg)) { send(); return; } break;
                        case 0x01: batch(new String(msg, StandardCharsets.UTF_16LE)); break;
                        case 0x03: rpc(new Reader(msg)); break;
                        // An attention (cancel) message is only acknowledged, and messages are
                        // handled one at a time, so nothing running is stopped, unlike SQL Server,
                        // which cancels the current batch.
                        case 0x06: done(0xFD, 0x20, 0, 0); break;
                        default: error(0, "Unsupported packet " + type[0]); done(0xFD, 0x02, 0, 0);
                    }
                    send();
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                try { socket.close(); } catch (IOException e) { }
                try { if (db != null) db.close(); } catch (SQLException e) { }
            }
        }

        byte[] readMessage(int[] type) throws IOException {
            DataInputStream d = new DataInputStream(in);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                byte[] h = new byte[8];
                try { d.readFully(h); } catch (IOException e) { return null; }
                type[0] = h[0] & 0xFF;
                int len = ((h[2] & 0xFF) << 8) | (h[3] & 0xFF);
                byte[] body = new byte[len - 8];
                d.readFully(body);
                b.write(body);
                if ((h[1] & 1) != 0) return b.toByteArray();
            }
        }

        void send() throws IOException {
            byte[] all = reply.toByteArray();
            int pos = 0, id = 1;
            do {
                int n = Math.min(4088, all.length - pos);
                boolean last = pos + n >= all.length;
                byte[] h = {4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id++, 0};
                out.write(h);
                out.write(all, pos, n);
                pos += n;
            } while (pos < all.length);
            out.flush();
        }

        boolean login(byte[] m) throws Exception {
            String u = field(m, 40), db = field(m, 68);
            int off = u16(m, 44), len = u16(m, 46);
            byte[] pw = new byte[len * 2];
            for (int i = 0; i < pw.length; i++) {
                int b = (m[off + i] & 0xFF) ^ 0xA5;
                pw[i] = (byte) (((b & 0x0F) << 4) | (b >> 4));
            }
            String p = new String(pw, StandardCharsets.UTF_16LE);
            // In refusing mode every login fails with the login-failure error, whatever user and
            // password are sent.
            if (refusing || !u.equalsIgnoreCase(user) || !p.equals(password)) {
                error(18456, "Login failed for user '" + u + "'.");
                done(0xFD, 0x02, 0, 0);
                return false;
            }
            // An empty databaseName always opens master, whereas SQL Server uses the login's
            // default database.
            if (db.isEmpty()) db = "master";
            this.db = open(db);
            envchange(1, db);
            // The same fixed collation is announced for every database.
            reply.write(0xE3);
            w16(3 + COLLATION.length);
            reply.write(7);
            reply.write(COLLATION.length);
            reply.write(COLLATION);
            reply.write(0);
            byte[] prog = "Microsoft SQL Server".getBytes(StandardCharsets.UTF_16LE);
            reply.write(0xAD);
            w16(1 + 4 + 1 + prog.length + 4);
            reply.write(1);
            reply.write(new byte[]{0x71, 0, 0, 1});
            reply.write(prog.length / 2);
            reply.write(prog);
            // The server version in the login acknowledgement is fixed and says nothing about the
            // H2 engine beneath.
            reply.write(new byte[]{10, 0, 0, 0});
            // The packet size is always set to 4096, whatever size the client asked for, unlike
            // SQL Server, which can grant the requested size.
            envchange(4, "4096");
            done(0xFD, 0, 0, 0);
            return true;
        }

        String field(byte[] m, int at) {
            return new String(m, u16(m, at), u16(m, at + 2) * 2, StandardCharsets.UTF_16LE);
        }

        void envchange(int type, String value) throws IOException {
            byte[] v = value.getBytes(StandardCharsets.UTF_16LE);
            reply.write(0xE3);
            w16(1 + 1 + v.length + 1);
            reply.write(type);
            reply.write(v.length / 2);
            reply.write(v);
            reply.write(0);
        }

        /** Runs each statement of a batch; results and counts go back in order. */
        void batch(String sql) throws IOException {
            List<String> parts = new ArrayList<>();
            for (String s : TSql.split(sql)) {
                String t = TSql.translate(s, settings);
                if (!t.trim().isEmpty()) parts.add(t);
            }
            if (parts.isEmpty()) { done(0xFD, 0, 0, 0); return; }
            for (int i = 0; i < parts.size(); i++) {
                boolean more = i < parts.size() - 1;
                try (Statement st = db.createStatement()) {
                    if (execute(st, parts.get(i))) {
                        try (ResultSet rs = st.getResultSet()) {
                            int n = rows(rs);
                            done(0xFD, 0x10 | (more ? 1 : 0), 0xC1, n);
                        }
                    } else {
                        done(0xFD, 0x10 | (more ? 1 : 0), TSql.command(parts.get(i)), st.getUpdateCount());
                    }
                } catch (SQLException e) {
                    // Every H2 failure comes back as error 50000 with H2's own message, and the
                    // rest of the batch is skipped, whereas SQL Server reports its own error
                    // numbers and goes on after many statement-level errors.
                    error(50000, e.getMessage());
                    done(0xFD, 0x02, 0, 0);
                    return;
                }
            }
        }

        /**
         * SQL Server gives a CASE the type of its highest branch and turns a '' branch into 0
         * when that type is a number; H2 refuses the conversion, so such a CASE runs again with 0.
         */
        boolean execute(Statement st, String sql) throws SQLException {
            try {
                return st.execute(sql);
            } catch (SQLException e) {
                String zero = sql.replaceAll("(?i)\\bELSE\\s*''\\s*END", "Else 0 End");
                if (e.getErrorCode() != 22018 || zero.equals(sql)) throw e;
                return st.execute(zero);
            }
        }

        /** sp_prepare (11), sp_execute (12), sp_unprepare (15), as jTDS sends them. */
        void rpc(Reader r) throws IOException {
            r.u16();
            int proc = r.u16();
            r.u16();
            List<Object> params = new ArrayList<>();
            while (r.more()) params.add(r.param());
            try {
                if (proc == 11) {
                    int handle = prepared.size() + 1;
                    String stmt = TSql.translate(String.valueOf(params.get(2)), settings).replaceAll("@P\\d+", "?");
                    db.prepareStatement(stmt).close();
                    prepared.put(handle, stmt);
                    reply.write(0xAC);
                    w16(0);
                    reply.write(0);
                    reply.write(1);
                    w16(0);
                    w16(0);
                    reply.write(0x26);
                    reply.write(4);
                    reply.write(4);
                    w32(handle);
                } else if (proc == 12) {
                    try (PreparedStatement ps = db.prepareStatement(prepared.get((Integer) params.get(0)))) {
                        for (int i = 1; i < params.size(); i++) ps.setObject(i, params.get(i));
                        if (ps.execute()) {
                            try (ResultSet rs = ps.getResultSet()) {
                                done(0xFF, 0x10, 0xC1, rows(rs));
                            }
                        } else {
                            done(0xFF, 0x10, TSql.command(prepared.get((Integer) params.get(0))), ps.getUpdateCount());
                        }
                    }
                } else if (proc == 15) {
                    prepared.remove(params.get(0));
                } else {
                    // Only these three procedures are answered; any other RPC, such as
                    // sp_executesql or a stored procedure call, gets an error here, unlike SQL
                    // Server.
                    throw new SQLException("Procedure " + proc + " is not supported");
                }
                reply.write(0x79);
                // The return status is always zero.
                w32(0);
                done(0xFE, 0, 0, 0);
            } catch (SQLException e) {
                error(50000, e.getMessage());
                done(0xFE, 0x02, 0, 0);
            }
        }

        /** COLMETADATA and ROW tokens for a result; returns the row count. */
        int rows(ResultSet rs) throws SQLException, IOException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] kind = new int[n + 1];
            reply.write(0x81);
            w16(n);
            for (int c = 1; c <= n; c++) {
                w16(0);
                w16(0x0009);
                int t = md.getColumnType(c);
                switch (t) {
                    case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                        kind[c] = 'I'; reply.write(0x26); reply.write(4); break;
                    case Types.BIGINT:
                        kind[c] = 'L'; reply.write(0x26); reply.write(8); break;
                    case Types.BOOLEAN: case Types.BIT:
                        kind[c] = 'B'; reply.write(0x68); reply.write(1); break;
                    case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                        kind[c] = 'F'; reply.write(0x6D); reply.write(8); break;
                    case Types.NUMERIC: case Types.DECIMAL:
                        kind[c] = 'N'; reply.write(0x6C); reply.write(17);
                        reply.write(Math.min(38, Math.max(1, md.getPrecision(c))));
                        reply.write(Math.min(md.getScale(c), 38)); break;
                    case Types.TIMESTAMP: case Types.DATE: case Types.TIME: case Types.TIMESTAMP_WITH_TIMEZONE:
                        kind[c] = 'D'; reply.write(0x6F); reply.write(8); break;
                    case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                        kind[c] = 'G'; reply.write(0x22); w32(0x7FFFFFFF); w16(0); break;
                    default:
                        // Any column type not listed above, such as char or varchar, goes out as a
                        // Unicode nvarchar or ntext column, whereas SQL Server sends the column's
                        // own type.
                        if (md.getPrecision(c) <= 4000) {
                            kind[c] = 'V'; reply.write(0xE7); w16(8000); reply.write(COLLATION);
                        } else {
                            kind[c] = 'S'; reply.write(0x63); w32(0x7FFFFFFE); reply.write(COLLATION); w16(0);
                        }
                }
                byte[] name = md.getColumnLabel(c).getBytes(StandardCharsets.UTF_16LE);
                reply.write(name.length / 2);
                reply.write(name);
            }
            int count = 0;
            while (rs.next()) {
                count++;
                reply.write(0xD1);
                for (int c = 1; c <= n; c++) value(rs, c, kind[c], md.getScale(c));
            }
            return count;
        }

        void value(ResultSet rs, int c, int kind, int scale) throws SQLException, IOException {
            Object o = rs.getObject(c);
            if (o == null) {
                if (kind == 'V') w16(0xFFFF); else reply.write(0);
                return;
            }
            switch (kind) {
                case 'I': reply.write(4); w32(rs.getInt(c)); break;
                case 'L': reply.write(8); w64(rs.getLong(c)); break;
                case 'B': reply.write(1); reply.write(rs.getBoolean(c) ? 1 : 0); break;
                case 'F': reply.write(8); w64(Double.doubleToLongBits(rs.getDouble(c))); break;
                case 'N': {
                    BigInteger v = rs.getBigDecimal(c).setScale(Math.min(scale, 38), BigDecimal.ROUND_HALF_UP).unscaledValue();
                    reply.write(17);
                    reply.write(v.signum() < 0 ? 0 : 1);
                    byte[] be = v.abs().toByteArray();
                    for (int i = 0; i < 16; i++) reply.write(i < be.length ? be[be.length - 1 - i] : 0);
                    break;
                }
                case 'D': {
                    Timestamp ts = rs.getTimestamp(c);
                    java.time.LocalDateTime t = ts.toLocalDateTime();
                    long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(1900, 1, 1), t.toLocalDate());
                    long ms = t.toLocalTime().toNanoOfDay() / 1_000_000L;
                    reply.write(8);
                    w32((int) days);
                    w32((int) Math.round(ms * 300 / 1000.0));
                    break;
                }
                case 'V': {
                    byte[] b = rs.getString(c).getBytes(StandardCharsets.UTF_16LE);
                    w16(b.length);
                    reply.write(b);
                    break;
                }
                default: {
                    byte[] b = kind == 'G' ? rs.getBytes(c) : rs.getString(c).getBytes(StandardCharsets.UTF_16LE);
                    reply.write(16);
                    reply.write(new byte[16]);
                    reply.write(new byte[8]);
                    w32(b.length);
                    reply.write(b);
                }
            }
        }

        void error(int number, String msg) throws IOException {
            byte[] m = msg.getBytes(StandardCharsets.UTF_16LE);
            byte[] srv = "STANDIN".getBytes(StandardCharsets.UTF_16LE);
            reply.write(0xAA);
            w16(4 + 1 + 1 + 2 + m.length + 1 + srv.length + 1 + 2);
            w32(number);
            reply.write(1);
            reply.write(16);
            w16(m.length / 2);
            reply.write(m);
            reply.write(srv.length / 2);
            reply.write(srv);
            reply.write(0);
            w16(1);
        }

        void done(int token, int status, int cmd, int count) {
            reply.write(token);
            w16(status);
            w16(cmd);
            w32(Math.max(count, 0));
        }

        void w16(int v) { reply.write(v); reply.write(v >> 8); }
        void w32(int v) { w16(v); w16(v >> 16); }
        void w64(long v) { w32((int) v); w32((int) (v >> 32)); }
    }

    static int u16(byte[] m, int at) {
        return (m[at] & 0xFF) | ((m[at + 1] & 0xFF) << 8);
    }

    /** Reads RPC parameters: unnamed, a status byte, TYPE_INFO, then the value. */
    static class Reader {
        final byte[] m;
        int p;

        Reader(byte[] m) { this.m = m; }

        boolean more() { return p < m.length; }
        int u8() { return m[p++] & 0xFF; }
        int u16() { int v = SqlServerStandIn.u16(m, p); p += 2; return v; }
        int i32() { int v = u16() ; return v | (u16() << 16); }
        byte[] bytes(int n) { byte[] b = new byte[n]; System.arraycopy(m, p, b, 0, n); p += n; return b; }

        Object param() throws IOException {
            int name = u8();
            p += name * 2 + 1;
            int type = u8();
            switch (type) {
                case 0x26: { u8(); int n = u8(); if (n == 0) return null; long v = 0;
                    for (int i = 0; i < n; i++) v |= (long) u8() << (8 * i);
                    return n == 8 ? (Object) v : (Object) (int) v; }
                case 0xE7: case 0xA7: case 0xAF: { u16(); p += 5; int n = u16();
                    if (n == 0xFFFF) return null;
                    return new String(bytes(n), type == 0xE7 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1); }
                case 0xA5: case 0xAD: { u16(); int n = u16(); return n == 0xFFFF ? null : bytes(n); }
                case 0x63: case 0x23: { i32(); p += 5; int n = i32(); if (n < 0) return null;
                    return new String(bytes(n), type == 0x63 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1); }
                case 0x22: { i32(); int n = i32(); return n < 0 ? null : bytes(n); }
                case 0x68: { u8(); int n = u8(); return n == 0 ? null : (Object) (u8() != 0); }
                case 0x6D: { u8(); int n = u8(); if (n == 0) return null;
                    long v = 0; for (int i = 0; i < n; i++) v |= (long) u8() << (8 * i);
                    return n == 8 ? Double.longBitsToDouble(v) : (double) Float.intBitsToFloat((int) v); }
                case 0x6F: { u8(); int n = u8(); if (n == 0) return null; int days = i32(); long ticks = i32() & 0xFFFFFFFFL;
                    return Timestamp.valueOf(java.time.LocalDate.of(1900, 1, 1).plusDays(days).atStartOfDay().plusNanos(ticks * 10_000_000L / 3)); }
                case 0x6A: case 0x6C: { u8(); u8(); int scale = u8(); int n = u8(); if (n == 0) return null;
                    int sign = u8(); byte[] le = bytes(n - 1); byte[] be = new byte[le.length + 1];
                    for (int i = 0; i < le.length; i++) be[be.length - 1 - i] = le[i];
                    BigDecimal v = new BigDecimal(new BigInteger(be), scale); return sign == 1 ? v : v.negate(); }
                // A parameter type not handled here ends the session, since the IOException
                // reaches run and the socket is closed, where SQL Server would answer with an
                // error.
                default: throw new IOException("Unsupported parameter type " + type);
            }
        }
    }
}
