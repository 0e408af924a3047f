package Model.com;

import Model.Properties.ProgramProperties;

/**
 * Die Parameter der seriellen Schnittstelle zum Empfänger, aus den gespeicherten Einstellungen.
 * Eine Baudrate von 115200 steht für den Empfänger AZA Local 200.
 */
public class SerialParametersAz {

    private String portName;
    private int baudRate;

    public SerialParametersAz() {
        portName = ProgramProperties.getInstance().getSerialPortName();
        baudRate = ProgramProperties.getInstance().getBaudRate();
    }

    public String getPortName() {
        return portName;
    }

    public int getBaudRate() {
        return baudRate;
    }
}
