package quavatro.nanocomanda.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class fgmCaixa extends Fragment {

    //Declarar Variaveis Gerais

    TextView lblTotDesc, lblTotCredito, lblTotDebito, lblTotSaldo, lblLoja;
    Button btnCancelar, btnDtInicial, btnDtFinal;
    ArrayAdapter<String> adpLoja;

    ArrayList<String> vetLoja;
    Spinner cboLoja;

    String strData = "Vazio", strDataInicial = "Vazio", strDataFinal = "Vazio";
    Boolean bolOk = false;
    String strLoja = "Vazio";
    String CodigoLoja = "Vazio";


    public void Calendario() {//Criação do Calendario
        Calendar c = Calendar.getInstance(); //c recebe método da Calendar
        Integer year = c.get(Calendar.YEAR);//Pegando o ano atual
        Integer month = c.get(Calendar.MONTH);//Pegando o mês atual
        Integer day = c.get(Calendar.DAY_OF_MONTH);//Pegando o dia atual
        //Caso tenha pre-preenchimento, informaçoes recebidas
        if (strData.equals("Inicial") && !strDataInicial.equals("Vazio")) {//Se o strData for Inicial e a data inicial nao for vazia
            String[] vet = strDataInicial.split("/"); //Vetor recebe a data separada por '/'
            day = Integer.valueOf(vet[0].toString());//Dia igual ao primeiro valor do vetor
            month = Integer.valueOf(vet[1].toString()) - 1;//Mes (inicializando em 0) igual ao segundo valor do vetor
            year = Integer.valueOf(vet[2].toString());//Ano igual ao terceiro valor do vetor
        }
        if (strData.equals("Final") && !strDataFinal.equals("Vazio")) {//Se o strData for Final e a data final nao for vazia
            String[] vet = strDataFinal.split("/"); //Vetor recebe a data separada por '/'
            day = Integer.valueOf(vet[0].toString());//Dia igual ao primeiro valor do vetor
            month = Integer.valueOf(vet[1].toString()) - 1;//Mes (inicializando em 0) igual ao segundo valor do vetor
            year = Integer.valueOf(vet[2].toString());//Ano igual ao terceiro valor do vetor
        }
        //Fim do pre-preenchimento, informaçoes recebidas
        //Criação do frame
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new fgmCaixa.PickDate(), year, month, day); //A activity, um novo Picker, ano, mes e dia(informações pre-preenchidas ou preenchimento padrão)
        dialog.updateDate(year, month, day); //dialogo de atualização com o ano, mes e dia informado
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog); //Botao de completar
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", dialog); //Botao de Cancelamento
        dialog.show(); //Mostra frame
    }

    private class PickDate implements DatePickerDialog.OnDateSetListener { //Data picker
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { //Método setar Data
            view.updateDate(year, monthOfYear, dayOfMonth); //Ano, mes, dia

            //Concatenando parametros
            String dia = String.valueOf(dayOfMonth);
            dia = (new StringBuilder()).append(dia).append("".trim()).toString();
            String mes = String.valueOf(monthOfYear + 1);
            mes = (new StringBuilder()).append(mes).append("".trim()).toString();
            String ano = String.valueOf(year);
            ano = (new StringBuilder()).append(ano).append("".trim()).toString();
            //Fim concatenação de parametros

            Integer I = dia.length();
            Integer J = mes.length();
            if (I == 1)
                dia = "0" + dia;
            if (J == 1)
                mes = "0" + mes;
            String dt = String.valueOf(dia) + "/" + mes + "/" + ano;
            if (strData.equals("Inicial")) {
                strDataInicial = dt;
                lblTotCredito.setText(Funcoes.FormatTotal("0"));
                lblTotDebito.setText(Funcoes.FormatTotal("0"));
                lblTotSaldo.setText(Funcoes.FormatTotal("0"));
            } else if (strData.equals("Final")) {
                strDataFinal = dt;

                try {
                    Locale locale = Locale.ENGLISH;
                    SimpleDateFormat dfm = new SimpleDateFormat("dd/MM/yyyy", locale);
                    Date firstDate = dfm.parse(strDataInicial);
                    Date secondDate = dfm.parse(dt);


                    if (firstDate.compareTo(secondDate) > 0) {
                        Funcoes.Mensagem(getActivity(), "A Data Inicial não pode ser maior que Data Final!");
                    } else {
                        if (!CodigoLoja.equals("Vazio")) {
                        } else {
                        }
                    }
                } catch (Exception erro) {
                    Funcoes.Alerta(getActivity(), erro.toString());
                }
            }

        }
    }


    //Carregar Todas os Lojas cadastradas
    public void CarregarLoja() { //Metodo para Carregar a Loja
        try {

            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Descricao From Config Order by Codigo;");
            vetLoja.add("              ");
            while (rs.next()) { //Se houver dados faz a carga
                vetLoja.add(rs.getString("Descricao"));
            }

            rs.close(); //Fecha ResultSet
        } catch (Exception erro) {
            throw new RuntimeException(erro);
        }
    }

    //Carregar CodLoja
    public String CarregarCodLoja(String parLoja) { //Metodo para carregar o código da Loja
        String codLoja = "0";

        try {
            ResultSet rsLoja;
            rsLoja = Funcoes.CarregarRS("Select Codigo From Config Where Descricao='" + parLoja.replace("'", "''") + "';");
            while (rsLoja.next()) { //Se houver dados faz a carga
                codLoja = rsLoja.getString("Codigo");
            }
            rsLoja.close(); //Fecha ResultSet
            return codLoja;
        } catch (Exception erro) {
            Funcoes.Alerta(getActivity(), erro.toString());
            codLoja = "Vazio";
        }
        return codLoja;
    }

    //Metodo para trocar fragments
    public void TrocaFragment(Fragment Fragment) { //Método para mudar entre as telas
        FragmentTransaction trocatela = getFragmentManager().beginTransaction(); //Transaçao para trocamento de telas
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE); //aplicação da transição
        trocatela.replace(R.id.content_frame, Fragment); //tela trocada
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); //trocamento entre telas aberta
        trocatela.commit(); //confirma a troca de tela
    }


    //Metodo de onCreate referente ao Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { //Inicializando variáveis
        View view = inflater.inflate(R.layout.fgm_caixa, container, false); //Inflater responsavel pelo layout
        //Seta variaveis geral
        lblTotDesc = (TextView) view.findViewById(R.id.Caixa_lblTotDesc);
        lblTotCredito = (TextView) view.findViewById(R.id.Caixa_lblTotCredito);
        lblTotDebito = (TextView) view.findViewById(R.id.Caixa_lblTotDebito);
        lblTotSaldo = (TextView) view.findViewById(R.id.Caixa_lblTotSaldo);
        vetLoja = new ArrayList<String>();
        lblLoja = (TextView) view.findViewById(R.id.Caixa_lblLoja);
        //Fim inicialização variaveis gerais
        //Botao Cancelar
        btnCancelar = (Button) view.findViewById(R.id.Caixa_btnCancelar); //Associa a váriavel Button ao Button que foi declarado no xml
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //Método ação do botão
            }
        });

        //Fim botao cancelar

        //Criação do botao data inicial
        btnDtInicial = (Button) view.findViewById(R.id.Caixa_btnDtInicial); //Associa a váriavel Button ao Button que foi declarado no xml
        btnDtInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) //Método ação do botão
            {
                strData = "Inicial";
                Calendario();
            }
        });
        //Fim do botao data inicial

        btnDtFinal = (Button) view.findViewById(R.id.Caixa_btnDtFinal); //Associa a váriavel Button ao Button que foi declarado no xml
        btnDtFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) //Método ação do botão
            {
                strData = "Final";
                Calendario();
            }
        });

        //Criação do CboLoja
        try { //Tente...
            CarregarLoja(); //Chamando metodo para carregar os dados no spinner
        } catch (Exception e) { //Em caso de excessao...
            Funcoes.Alerta(getActivity(), e.toString()); //Método de alerta
        }
        cboLoja = (Spinner) view.findViewById(R.id.CaixaTotal_cboLoja); //Associando a váriavel Spinner ao Spinner que foi declarado no xml
        adpLoja = new ArrayAdapter<String>(getActivity(), R.layout.item_opc_cboopcionais, vetLoja); //"Adaptando" os dados com sua aparencia na tela
        adpLoja.setDropDownViewResource(R.layout.item_opc_cboopcionais); //Setando o layout
        cboLoja.setAdapter(adpLoja); //Associando a váriavel ao Spinner
        cboLoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //Ação do Spinner
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { //Valores de interface
                try { //Tente...
                    String strLoja = cboLoja.getItemAtPosition(cboLoja.getSelectedItemPosition()).toString(); //Pegando o valor do item do spinner que foi clicado
                    lblLoja.setText("Loja"); //Substituindo label para 'Loja'

                    try { //Tente...
                        if (!strLoja.equals("              ")) { //Se strLoja for diferente da opção vazia...
                            lblLoja.setText(strLoja); //Substituindo label para o valor do item do spinner
                            CodigoLoja = CarregarCodLoja(strLoja); //Chamando metodo para carregar o código da loja
                        } else { //Caso esteja na opção vazia...
                            lblLoja.setText("Loja"); //Substituindo label para "Loja"
                            CodigoLoja = "Vazio"; //CodigoLoja vazio
                        }
                    } catch (Exception e) { //Em caso de excessao...
                    }

                } catch (Exception e) { //Em caso de excessao...
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { //Nenhum item selecionado
            }
        });

        //Fim Criação cboLoja


        return view;
    }
}
