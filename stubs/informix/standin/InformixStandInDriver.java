package informix.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the Informix database server of the InVeKoS application (de.synevan.lal.ifk.InVeKoSDB),
 * which cannot be had here. A JDBC driver for URLs "jdbc:informix-standin:postgresql://host:port/db?..."
 * that opens a PostgreSQL connection ("jdbc:postgresql://host:port/db?...") and hands every
 * Informix call "EXECUTE PROCEDURE name(args)" on to the PostgreSQL function of the same name as
 * "SELECT * FROM name(args)". The tables and functions are in stubs/informix/standin/invekos.sql.
 * The project's SQL strings stay unchanged. Found by DriverManager through
 * META-INF/services/java.sql.Driver (or -Djdbc.drivers=informix.standin.InformixStandInDriver).
 */
public class InformixStandInDriver implements Driver {

    static final String PREFIX = "jdbc:informix-standin:";
    private static final Pattern EXECUTE_PROCEDURE =
            Pattern.compile("^\\s*EXECUTE\\s+PROCEDURE\\s+(.*)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            Class.forName("org.postgresql.Driver");
            DriverManager.registerDriver(new InformixStandInDriver());
        } catch (ClassNotFoundException | SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Rewrites the Informix procedure call to the PostgreSQL form; other SQL passes unchanged. */
    static String rewrite(String sql) {
        Matcher m = EXECUTE_PROCEDURE.matcher(sql);
        return m.matches() ? "SELECT * FROM " + m.group(1) : sql;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        final Connection pg = DriverManager.getConnection("jdbc:" + url.substring(PREFIX.length()), info);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args != null && args.length > 0 && args[0] instanceof String
                                && (method.getName().equals("prepareStatement") || method.getName().equals("prepareCall")
                                        || method.getName().equals("nativeSQL"))) {
                            args[0] = rewrite((String) args[0]);
                        }
                        try {
                            return method.invoke(pg, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
