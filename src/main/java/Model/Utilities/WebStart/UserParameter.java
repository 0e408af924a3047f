package Model.Utilities.WebStart;

/**
 * Benutzerdaten der Teamdatenbank und der Webserver, an den die Logger gesendet werden.
 */
public class UserParameter {

    private int userID;
    private String hostName;
    private int portNumber;

    public UserParameter(String userName, int userID, String hostName, int hostPort) {
        this.userID = userID;
        this.hostName = hostName;
        this.portNumber = hostPort;
    }

    public int getUserID() {
        return userID;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPortNumber() {
        return portNumber;
    }
}
